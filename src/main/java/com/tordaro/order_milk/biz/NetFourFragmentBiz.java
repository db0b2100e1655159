/*
 * Fetches one page of home activity data and broadcasts the parsed list with action
 * com.dingnai.activitylist. logMainFragment copies only the page entry from the caller's map, adds
 * a fixed mothed value and sends a GET request. The handler parses the JSON into
 * JsonHotActivityList and forwards its list only when it is non-null. Unlike the other requesters,
 * the HTTP client is a field, so one instance reuses a single client across calls.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.HotActivityListEntity;
import com.tordaro.order_milk.entity.JsonHotActivityList;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class NetFourFragmentBiz implements IFragmentActivity {

	AsyncHttpClient client = new AsyncHttpClient();

	@Override
	public void logMainFragment(HashMap<String, String> params) {

		final String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getdnhome";
		RequestParams requestParams = new RequestParams();
		requestParams.put("mothed", "dingnaihome");
		// params.get returns null when the map has no page key, and that null is what gets passed
		// here.
		requestParams.put("page", params.get("page"));
		LogUtil.i("url", "url==首页=" + url + "\tparams===" + requestParams.toString());
		
		client.get(url, requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statuCode, Header[] arg1,
							byte[] responseBody) {
						String json = new String(responseBody);
						LogUtil.i("tag", "成功=="+json);
						Gson gson = new Gson();
						JsonHotActivityList jsonEntity = gson.fromJson(json,
								new TypeToken<JsonHotActivityList>() {
								}.getType());
						LogUtil.i("tag", "jsonEntity=="+jsonEntity.toString());
						LogUtil.i("tag", "code=="+jsonEntity.getCode());
						// The cast is needed because the extra is sent as an ArrayList, not as a
						// plain List.
						ArrayList<HotActivityListEntity> huoDongList = (ArrayList<HotActivityListEntity>) jsonEntity
								.getList();
						// Nothing is broadcast when the reply has no list, and on failure only a
						// stack trace is printed.
						if (huoDongList != null) {
							LogUtil.i("tag", "huodonglist=="+huoDongList.toString());
							sendBroadCastToActivity(huoDongList);
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] responseBody, Throwable error) {

						error.printStackTrace();
					}
				});

	}

	private void sendBroadCastToActivity(ArrayList<HotActivityListEntity> huoDongList) {
		Intent intent = new Intent();
		intent.setAction("com.dingnai.activitylist");
		intent.setPackage(SysApplication.getInstance().getPackageName());
		intent.putExtra("activity_list", huoDongList);
		SysApplication.getInstance().sendBroadcast(intent);
		LogUtil.i("tag", "this is main fragment");
	}
}
