/*
 * Posts caller-built parameters to getgoodsinfo and broadcasts the milk list from the reply.
 * onSuccess parses the body into JsonMilk, casts its list to ArrayList<Milk> and broadcasts it
 * whenever it is non-null. No server code is checked, so any reply with a list reaches receivers.
 * A failed request only prints its stack trace and sends nothing.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.JsonMilk;
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class NetRequestMilkListBiz implements IMilkSelect {
	
	@Override
	public void RequestMilkList(RequestParams params) {
		
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Goods&a=getgoodsinfo";
		AsyncHttpClient client = new AsyncHttpClient();
		// The parameters are logged together with the URL so the exact request can be traced.
		LogUtil.i("url", "url==热门 全部 奶品="+url+"\tparams==="+params.toString());

		client.post(url, params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statuCode, Header[] headers, byte[] responseBody) {
				LogUtil.i("tag", "访问成功==奶品列表=="+new String(responseBody));
				String jsonString = new String(responseBody);
				Gson gson = new Gson();

				JsonMilk jsonMilk = gson.fromJson(jsonString,new TypeToken<JsonMilk>(){}.getType());
				LogUtil.i("tag", "成功=="+jsonMilk.toString());
				// The cast relies on Gson building an ArrayList for a List field.
				ArrayList<Milk> listMilk = (ArrayList<Milk>) jsonMilk.getList();
				if (listMilk != null) {
					// An empty list is still broadcast below; only logging the first entry is
					// skipped, so receivers can clear a view when nothing matches.
					if (!listMilk.isEmpty()) {
						LogUtil.i("tag", listMilk.get(0).toString());
					}
					// Example: a reply whose list holds 3 entries broadcasts all 3; a reply with
					// no list sends no broadcast.
					sendBroadCastToActivity(listMilk);
				}

			}

			@Override
			public void onFailure(int statuCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();

			}
		});


	}
	/**
	 * 发送奶品列表广播
	 * 
	 * @param listMilk 
	 * 
	 * 数据信息
	 */
	private void sendBroadCastToActivity(ArrayList<Milk> listMilk) {

		Intent intent = new Intent();
		intent.setAction("com.dingnai.milklist");
		// Receivers read the list from "current_milk_list" under the milklist action.
		intent.putExtra("current_milk_list", listMilk);
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);

	}


}
