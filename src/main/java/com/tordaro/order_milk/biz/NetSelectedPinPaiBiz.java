/*
 * Requests one page of brands and broadcasts the result. getPinPaiList sends page as a GET to
 * getgoodsbrand. onSuccess parses a JsonPinPai and broadcasts it when it is non-null; onFailure
 * broadcasts a null extra. The brand screen can therefore react to a failure, while a null parse
 * result sends nothing.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonPinPai;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetSelectedPinPaiBiz implements ISelectedPinPai {

	@Override
	public void getPinPaiList(int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getgoodsbrand";
		RequestParams params = new RequestParams();
		// The page number is the only parameter sent.
		params.put("page", page);
		LogUtil.i("url", "url==品牌=="+url+"\nparams==="+params);

		client.get(url, params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonPinPai = new String(responseBody);
				LogUtil.i("tag", jsonPinPai);
				Gson gson = new Gson();
				JsonPinPai jsonPinPais = gson.fromJson(jsonPinPai,new TypeToken<JsonPinPai>(){}.getType());
				// String.valueOf logs "null" for a null result instead of throwing.
				LogUtil.i("tag", String.valueOf(jsonPinPais));
				// A null parse result sends no broadcast, unlike a network failure.
				if (jsonPinPais != null) {

					sendBroadCastToActivity(jsonPinPais);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// 获取失败，广播不带品牌，让品牌界面得知
				sendBroadCastToActivity(null);
			}
		});
	}

    private void sendBroadCastToActivity(JsonPinPai jsonPinPai) {
		Intent intent =new Intent();
		intent.setAction("com.dingnai.selectPinPai");
		// Receivers read the JsonPinPai, or null after a failure, from "pin_pai_list"; setPackage
		// keeps it inside this app.
		intent.putExtra("pin_pai_list", jsonPinPai);
		
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
	}

}
