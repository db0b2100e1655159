/*
 * Submits an order as a GET request and always reports back by broadcast with action
 * com.dingnai.commit_order. On success the parsed JsonOrderTotle is sent in extra newOrder; on
 * failure that extra is null, so the receiving screen must treat a null order as a failed
 * submission. Each call creates its own client and returns before the reply arrives.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonOrderTotle;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetCommitOrderForNetBiz implements ICommitOrderForNet {

    @Override
    public void getCreateOrderFromNet(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient();
        final String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=setorders";
        LogUtil.i("tag", "this is orderNet" + params.toString());
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                String json = new String(responseBody);
                LogUtil.i("tag", "提交订单成功");
                Gson gson = new Gson();
                LogUtil.i("tag", new String(responseBody));
                // The reply is parsed and broadcast whatever its code field says, so a server-side
                // error reply also reaches the receiver as an order object.
                JsonOrderTotle jsonOrderTotle = gson.fromJson(json, new TypeToken<JsonOrderTotle>(){
                }.getType());
                LogUtil.i("tag", "this is commit order发广播");
                sendBroadCastToActivity(jsonOrderTotle);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // 提交失败，广播不带订单，让下单界面得知
                sendBroadCastToActivity(null);
            }
        });
    }

    private void sendBroadCastToActivity(JsonOrderTotle jsonOrderTotle) {
        LogUtil.i("tag", "this is commit order发广播");
        Intent intent = new Intent();
        intent.setAction("com.dingnai.commit_order");
        intent.setPackage(SysApplication.getInstance().getPackageName());
        // This overload compiles only because JsonOrderTotle is Serializable or Parcelable; a null
        // argument is stored as a null extra.
        intent.putExtra("newOrder",jsonOrderTotle);
        SysApplication.getInstance().sendBroadcast(intent);
    }
}
