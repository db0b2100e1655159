/*
 * Fetches the current order information from the server and passes it to the UI by broadcast.
 * getOrderMessage sends a GET with caller-built parameters to the getorderdefault endpoint and
 * returns at once. The response arrives later in onSuccess, where Gson parses it into a
 * JsonOrderMessage that sendBroadCastToActivity delivers. A failed request sends no broadcast, so
 * receivers must not rely on always getting one.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonOrderMessage;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetGetOrderMessageBiz implements IGetOrderMessage {

	@Override
	public void getOrderMessage(RequestParams params) {

		// A fresh client is built on every call, so no connection state carries over between
		// requests.
		AsyncHttpClient client = new AsyncHttpClient();

		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The bytes are decoded with the platform default charset.
				String message = new String(responseBody);
				LogUtil.i("tag", "this is message" + message);
				Gson gson = new Gson();
				JsonOrderMessage jsonOrderMessage = gson.fromJson(message,
						new TypeToken<JsonOrderMessage>() {
						}.getType());
				// Only a non-null parse result is broadcast.
				if (jsonOrderMessage != null) {
					sendBroadCastToActivity(jsonOrderMessage);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * 发送当前订单信息广播
	 * 
	 * @param jsonOrderMessage
	 */
	private void sendBroadCastToActivity(JsonOrderMessage jsonOrderMessage) {
		Intent intent = new Intent();
		// Receivers must register for this action and read the object from the
		// "currentorderMessages" extra; setPackage limits delivery to this app's own package.
		intent.setAction("com.dingnai.currentordersmessage");
		intent.putExtra("currentorderMessages", jsonOrderMessage);
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);

		LogUtil.i("tag", "this is will pay receiver");
	}

}
