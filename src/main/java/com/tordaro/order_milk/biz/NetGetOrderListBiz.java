/*
 * Fetches the order list with caller-supplied parameters and broadcasts the whole parsed
 * JsonOrderList with action com.dingnai.orderslist, limited to this app's package. The reply is
 * forwarded whatever its code, so receivers must check the code themselves. On failure only a log
 * line is written and no broadcast is sent.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonOrderList;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetGetOrderListBiz implements IGetOrderList {

	@Override
	public void getOrderList(RequestParams params) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		final String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderinfo";
		
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				String json = new String(responseBody);
				LogUtil.i("tag", "this is order list successful");
				Gson gson = new Gson();
				// A TypeToken for a non-generic class yields the same type as JsonOrderList.class.
				JsonOrderList orderList = gson.fromJson(json, new TypeToken<JsonOrderList>(){}.getType());
				sendBroadCastToActivity(orderList);
				
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
					Throwable arg3) {
				LogUtil.i("tag", "this is order list failed");
				
			}
		});
	}

	private void sendBroadCastToActivity(JsonOrderList orderList) {
		
		Intent intent = new Intent();
		intent.setAction("com.dingnai.orderslist");
		intent.setPackage(SysApplication.getInstance().getPackageName());
		// The whole wrapper is sent, code and message included, under the extra key JsonOrderList,
		// so the class must be Serializable or Parcelable.
		intent.putExtra("JsonOrderList", orderList);
		SysApplication.getInstance().sendBroadcast(intent);
		
	}

}
