/*
 * Cancels an order on the server by its id and, when the server answers with code 1001, broadcasts
 * a bare refresh action so the order list reloads. The reply is parsed into JsonAdvice only to
 * read that code. Other codes and network failures send nothing, so the list stays as it was.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetQuitSelectOrderBiz implements IQuitSelectOrder {

	@Override
	public void quitSelectOrder(int o_id) {
		final AsyncHttpClient client = new AsyncHttpClient();

		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=cancelOrders";

		RequestParams params = new RequestParams();
		// Sent as the order_id query parameter of a GET request.
		params.put("order_id", o_id);

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String message = new String(responseBody);
				LogUtil.i("tag", "this is message" + message);
				Gson gson = new Gson();
				JsonAdvice jsonAdvice = gson.fromJson(message,
						new TypeToken<JsonAdvice>() {
						}.getType());
				// Only code 1001 triggers the refresh; any other code is dropped without a log.
				if (jsonAdvice.getCode() == 1001) {
					sendBroadCastToActivity();

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	/**
	 * 发广播刷新订单列表
	 */
	private void sendBroadCastToActivity() {
		Intent intent = new Intent();
		// The action carries no extras, so receivers only learn that they should reload;
		// setPackage keeps it inside this app.
		intent.setAction("TO_REFRESH_ORDER_LIST");
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
	}

}
