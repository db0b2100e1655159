/*
 * Fetches the details of one product and broadcasts them. getCurrentMilkMessae sends a GET with
 * caller-built parameters to getgoodsdetail. onSuccess parses a JsonGoodsMessage and broadcasts
 * its GoodsMessageListing only when the code is 1001 and the listing exists. Every other reply and
 * every network failure only logs, so the detail screen keeps whatever it showed before.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.GoodsMessageListing;
import com.tordaro.order_milk.entity.JsonGoodsMessage;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetRequestMilkMessageBiz implements IGoodsMessage {

	@Override
	public void getCurrentMilkMessae(RequestParams params) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Goods&a=getgoodsdetail";

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responseString = new String(responseBody);
				LogUtil.i("Tag", "onSuccess from goodsMessage===="+ responseString);
				
				Gson gson =new Gson();
				JsonGoodsMessage jsonGoodsMessage = gson.fromJson(responseString, new TypeToken<JsonGoodsMessage>(){}.getType());
				// The code and the listing are read first so both can be tested together.
				int code = jsonGoodsMessage.getCode();
				GoodsMessageListing goodMessage = jsonGoodsMessage.getList();
				// Both checks must pass: code 1001 with a null listing sends nothing, and a
				// listing under any other code is dropped as well.
				if (code == 1001&&goodMessage!=null) {

					LogUtil.i("Tag", "code==1001///sendbroadcast");
					sendBroadCastToActivity(goodMessage);
				}
				
				
				
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Only logged; receivers get no broadcast for a failed request.
				LogUtil.i("Tag", "onFailure from goodsMessage");

			}
		});
	}


	/**
	 * 发送商品详情广播
	 */
	private void sendBroadCastToActivity(GoodsMessageListing goodMessage) {

		Intent intent = new Intent();
		intent.setAction("com.dingnai.goodsmessage");
		// Receivers read the listing from the "goodsMessages" extra; setPackage keeps the
		// broadcast inside this app.
		intent.putExtra("goodsMessages", goodMessage);

		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
		
	}

}
