/*
 * Loads the regions under a parent id and broadcasts them as a list. getCityList sends a GET with
 * parent_id to getprovince. onSuccess parses a ShengfenJson; for code 1001 it casts the list to
 * ArrayList<ShengFen> and hands it to sendBroadCastToActivity. Any other code only logs the
 * server's msg. This URL has a /dingnai segment before index.php, unlike the other endpoints in
 * this package.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.ShengFen;
import com.tordaro.order_milk.entity.ShengfenJson;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class NetRequestCityListBiz implements IRequestCityList {
	/**
	 * 根据上级id获取城市列表
	 * @param id
	 */
	@Override
	public void getCityList(int id) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/dingnai/index.php?g=MobileApi&m=User&a=getprovince";
		RequestParams params = new RequestParams();
		// The reply lists only the entries directly under this parent id.
		params.put("parent_id", id);//上级id
		
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				String message = new String(responseBody);
				
				Gson gson = new Gson();
				ShengfenJson shengfenList = gson.fromJson(message, new TypeToken<ShengfenJson>(){}.getType());
				if (shengfenList.getCode() == 1001) {
					
					// The cast holds because Gson fills a List field with an ArrayList by default;
					// a different List type would fail here.
					ArrayList<ShengFen> city_list = (ArrayList<ShengFen>) shengfenList.getList();	
					LogUtil.i("tag", city_list.toString());
					
					sendBroadCastToActivity(city_list);
				}else {
					// No broadcast is sent for a non-1001 code, so receivers keep their previous
					// list.
					String msg = shengfenList.getMsg();
					LogUtil.i("tag", msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * 将请求到的城市集合以广播发送
	 * @param city_list
	 */
	private void sendBroadCastToActivity(ArrayList<ShengFen> city_list) {
		Intent intent = new Intent();
		intent.setAction("com.dingnai.citylist");
		// Receivers read the list from the "city_list" extra under the citylist action.
		intent.putExtra("city_list", city_list);
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
		
	}
    

}
