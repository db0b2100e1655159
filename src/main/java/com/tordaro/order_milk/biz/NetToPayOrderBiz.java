/*
 * Posts a payment request, reads the reply as a JsonAdvice, and reports the result by broadcast.
 * Each call makes its own client and builds its URL from SysApplication.SERVER. Both the success
 * path and the failure path go through sendBroadCastToActivity, so a listener always receives one
 * broadcast per call.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Pays an order (the caller's params: o_id, c_id) and broadcasts the answer as
 * "com.dingnai.pay_order" with "pay_result" (the raw answer, null on failure), "code" (int,
 * 1001 paid, -1 when the server could not be reached) and "msg".
 */
public class NetToPayOrderBiz implements IToPayOrder {

	@Override
	public void toPayOrder(RequestParams requestParams) {
		// A new client on every call, so no client settings carry over between payments.
		AsyncHttpClient client = new AsyncHttpClient();

		// Built at call time, so the server value that SysApplication.onCreate set is the one
		// used.
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=payOrder";

		client.post(url, requestParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String message = new String(responseBody);
				LogUtil.i("tag", "pay order===" + message);
				// Only code and msg are forwarded from the parsed answer; the raw text goes out as
				// pay_result.
				JsonAdvice answer = new Gson().fromJson(message, JsonAdvice.class);
				sendBroadCastToActivity(message, answer.getCode(), answer.getMsg());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network errors and error HTTP statuses all become code -1 with a fixed message
				// and a null pay_result.
				sendBroadCastToActivity(null, -1, "网络加载失败");
			}
		});
	}

	private void sendBroadCastToActivity(String result, int code, String msg) {
		Intent intent = new Intent();
		intent.setAction("com.dingnai.pay_order");
		intent.putExtra("pay_result", result);
		intent.putExtra("code", code);
		intent.putExtra("msg", msg);
		// Restricting the package means only this app's receivers get the broadcast.
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
	}
}
