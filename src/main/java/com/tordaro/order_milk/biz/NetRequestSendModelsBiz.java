/*
 * Fetches the send-model data from getsendtype with no parameters and broadcasts the parsed
 * SendModel_Json. The reply is passed on without any code or null check. A failed request only
 * prints its stack trace, so receivers get nothing in that case.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.SendModel_Json;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class NetRequestSendModelsBiz implements IRequestSendModels {

	@Override
	public void getSendModels() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getsendtype";
		
		// This overload of get sends no query parameters.
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonString = new String (responseBody);
				Gson gson = new Gson();
				SendModel_Json model_Json = gson.fromJson(jsonString,new TypeToken<SendModel_Json>() {}.getType());
				
				// Broadcast for every successful HTTP reply, whatever the body holds.
				sendBroadCastToActivity(model_Json);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				
			}
		});
	}

	
	private void sendBroadCastToActivity(SendModel_Json model_Json) {
		Intent intent = new Intent();
		intent.setAction("com.dingnai.sendmodel");
		// NetRequestMilkTypeBiz uses the same "sendModels" extra key under another action, so
		// receivers must filter on com.dingnai.sendmodel.
		intent.putExtra("sendModels", model_Json);
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
		
	}

}
