/*
 * Requests one page of goods for a brand and broadcasts the parsed reply. RequestNet sends b_id
 * and page as a GET to getgoodsinfo under the Orders module. onSuccess parses the body into
 * JsonGoodsData and broadcasts it without checking a code or null. Receivers must therefore read
 * any code in the object themselves. A failed request sends nothing.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonGoodsData;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class NetRequestMilkTypeBiz implements IRequestMilkType {

	@Override
	public void RequestNet(int PinPai , int page) {

		AsyncHttpClient client = new AsyncHttpClient();
		String url ="http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getgoodsinfo";
		RequestParams params = new RequestParams();
		// The brand id goes out as b_id and the page number as page.
		params.put("b_id", PinPai);
		params.put("page", page);
		LogUtil.i("url", "url==Milk品种=="+url+"\tparams==="+params);
		
		client.get(url, params, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				 String jsonData = new String( responseBody);
				Gson gson = new Gson();
				JsonGoodsData jsonGoodsData = gson.fromJson(jsonData,new TypeToken<JsonGoodsData>() {}.getType());
				
				// Sent for every successful HTTP reply, whatever the body holds.
				sendBroadCastToActivity(jsonGoodsData);
				LogUtil.i("tag", "发送广播；");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});
     
	}

	/**
	 * 
	 * 发送广播当相应的品牌商品列表请求完成
	 * @param jsonGoodsData 
	 */
    private void sendBroadCastToActivity(JsonGoodsData jsonGoodsData) {
		Intent intent  =new Intent();
		// The extra key "sendModels" is also used by NetRequestSendModelsBiz, so receivers must
		// tell the two apart by action.
		intent.setAction("com.dingnai.request_milk_type");
		intent.putExtra("sendModels", jsonGoodsData);
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
	}


}
