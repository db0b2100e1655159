/*
 * Fetches the address list of a customer and broadcasts it. getMyAddressListing sends c_id as a
 * GET to getclientaddress. onSuccess parses a JsonUserAddressEntity and broadcasts it when it is
 * non-null; onFailure broadcasts a null extra instead. The address screen can therefore tell a
 * failed load from an empty list. Unlike the other classes here, delivery goes through
 * LocalBroadcastManager.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonUserAddressEntity;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetRequestMyAddressBiz implements IRequestMyAddress {

	@Override
	public void getMyAddressListing(int c_id) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getclientaddress";
		
		RequestParams params = new RequestParams();
		// The customer id is sent as the c_id query parameter.
		params.put("c_id", c_id);

		client.get(url, params, new AsyncHttpResponseHandler() {
			
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				LogUtil.i("tag", "" +new String(responseBody));
				String jsonString = new String(responseBody);
				Gson gson =new Gson();
				JsonUserAddressEntity aGsonEntity = gson.fromJson(jsonString, new TypeToken<JsonUserAddressEntity>(){}.getType());
				// A null parse result sends no broadcast, unlike a network failure, which sends a
				// null extra.
				if (aGsonEntity != null) {
					sendBroadCastToActivity(aGsonEntity);
				}
				
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// 获取失败，广播不带地址，让地址界面得知
				sendBroadCastToActivity(null);
			}
		});

	}
	
	/**
	 * Receives the parsed address data, or null when the request failed.
	 */
	private void sendBroadCastToActivity(JsonUserAddressEntity aGsonEntity) {
		Intent intent = new Intent();
		intent.setAction("com.dingnai.myAddressList");
		intent.putExtra("address_list", aGsonEntity);
		// Only receivers registered through LocalBroadcastManager in this process get this; a
		// receiver registered with Context.registerReceiver never sees it.
		LocalBroadcastManager.getInstance(SysApplication.getInstance()).sendBroadcast(intent);
	}

}
