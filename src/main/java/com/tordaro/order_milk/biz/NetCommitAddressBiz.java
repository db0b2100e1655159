/*
 * Sends a delivery address as a GET request and, when the reply code is 1001, broadcasts the new
 * address id inside the app. CommitAddress builds the parameters, the async handler parses the
 * JSON reply, and sendBroadCastToActivity delivers the id to receivers of com.dingnai.citylist.
 * Each call creates its own client. On failure or any other code nothing is broadcast, so a
 * waiting screen hears nothing.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonCommitAddress;
import com.tordaro.order_milk.entity.UserAddressEntity;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.Header;

public class NetCommitAddressBiz implements ICommitAddress {

    @Override
    public void SaveChangedAddress(RequestParams params) {

    }

    @Override
    public void CommitAddress(HashMap<String, String> delivery_message, int edit_uc_id) {

        AsyncHttpClient client = new AsyncHttpClient();

        final String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setaddressadd";

        RequestParams params = new RequestParams();
        // The id goes in first, so a map entry keyed c_id would replace it, because a later put
        // overwrites the same key.
        params.put("c_id", edit_uc_id);

        Set<String> keys = delivery_message.keySet();

        Iterator<String> it = keys.iterator();

        // Copies every entry in the map's unspecified order; an empty map sends only c_id.
        while (it.hasNext()) {
            String k = it.next();
            String v = delivery_message.get(k);
            LogUtil.i("tag", "K:" + k + " V:" + v);
            params.put(k, v);
        }

        LogUtil.i("tag", "url==" + url + "params===" + params.toString());

        // The callbacks run later, so CommitAddress returns before the server answers.
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                LogUtil.i("tag", "访问成工" + new String(responseBody));

                String json = new String(responseBody);

                Gson gson = new Gson();

                JsonCommitAddress jsonList = gson.fromJson(json,
                        new TypeToken<JsonCommitAddress>() {
                        }.getType());

                if (jsonList.getCode() == 1001) {

                    UserAddressEntity list = jsonList.getList();

                    // The uc_id from the reply is what receivers get as NEW_ADDRESS.
                    int ua_id = list.getUc_id();

                    sendBroadCastToActivity(ua_id);
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
                                  Throwable arg3) {
                LogUtil.i("tag", "shibai");

            }
        });

    }

    /**
     * setPackage restricts delivery to receivers in this app; the id travels as an int extra.
     */
    private void sendBroadCastToActivity(int ua_id) {
        LogUtil.i("tag", "this is 执行了吗");
        Intent intent = new Intent();
        intent.setAction("com.dingnai.citylist");
        intent.setPackage(SysApplication.getInstance().getPackageName());
        intent.putExtra("NEW_ADDRESS", ua_id);
        SysApplication.getInstance().sendBroadcast(intent);
    }

}
