/*
 * Handles app updates and reports back only through Messages sent to a caller-supplied Handler,
 * using the what codes defined on MainFragmentActivity. getNewVersionInfo fetches the version
 * JSON. It sends SHOW_VERSION_INFO with the parsed Version or null whenever a response arrives,
 * and ERROR when the request fails. downloadApk saves a package under GeneralUtil.APK_PATH while
 * posting JINDU progress strings. It ends with INSTALL carrying the saved path, or with ERROR.
 */
package com.tordaro.order_milk.util;

import com.tordaro.order_milk.MainFragmentActivity;
import com.tordaro.order_milk.SysApplication;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.entity.JsonVersion;
import com.tordaro.order_milk.entity.Version;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.UUID;

/**
 * @Description 版本更新操作类
 */

public class UpdateVersionBiz {
	/**
	 * 下载最新的apk
	 * 
	 * @param handler
	 *            传过来的部分代有一个handler，用private Handler handler= new Handler() {
	 *            }声明就行
	 * @param url
	 *            apk访问地址
	 */
	public static void downloadApk(final Handler handler, String url) {
		// Takes the text after the last slash, so ".../app.apk" gives "app.apk". The random UUID
		// prefix gives each download its own target file.
		String fileName =url.substring(url.lastIndexOf("/")+1);
		HttpUtils httpUtils = new HttpUtils();
		final String target = GeneralUtil.APK_PATH + "/"
				+ UUID.randomUUID().toString() + fileName;
		httpUtils.download(url, target, true, true, new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> info) {
						LogUtil.i("update", "4 下载apk成功");
						Message msg = handler.obtainMessage();
						msg.what = MainFragmentActivity.INSTALL; 
						Bundle data = new Bundle();
						// The receiver reads the saved file path from the "data" key.
						data.putString("data", target);
						msg.setData(data);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String message) {
						LogUtil.i("update", "4 下载apk失败");
						Message msg = handler.obtainMessage();
						msg.what = MainFragmentActivity.ERROR;
						handler.sendMessage(msg);
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Posts progress only while the download is incomplete. For example, 512
						// of 2048 bytes gives 25.0 and "25%", and 2 of 3 gives 66.67, shown as
						// "67%".
						if (total > current) {
							NumberFormat numberFormat = new DecimalFormat("0");
							Double baifen = new Double((double) current / total)*100;
							String jindu = numberFormat.format(baifen) + "%";
							Message msg = handler.obtainMessage();
							msg.what = MainFragmentActivity.JINDU;
							Bundle data = new Bundle();
							data.putString("jindu", jindu);
							msg.setData(data);
							handler.sendMessage(msg);
						}
						super.onLoading(total, current, isUploading);
					}
				});
	}

	/**
	 * 获得服务器的version
	 * 
	 * @param handler
	 *            传过来的部分代有一个handler，用private Handler handler= new Handler() {
	 *            }声明就行
	 */
	public static void getNewVersionInfo(final Handler handler) {
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getVersion";
		// Passes a 60,000 ms timeout to the HttpUtils constructor.
		HttpUtils httpUtils = new HttpUtils(1000 * 60);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.i("update", "2 联网取json成功");
						Version version = null;
						try {
							Gson gson = new Gson();
							JsonVersion jsonVersion = gson.fromJson(responseInfo.result,
									new TypeToken<JsonVersion>() {
									}.getType());
							// Only code 1001 yields a Version; any other code, or an exception
							// while parsing, leaves version null.
							if (jsonVersion.code == 1001) {
								version = jsonVersion.list;
							}
						} catch (Exception e) {
						} finally {
							// Because this runs in finally, the handler always receives
							// SHOW_VERSION_INFO after a response and must accept null data.
							Message msg = handler.obtainMessage();
							msg.what = MainFragmentActivity.SHOW_VERSION_INFO;
							Bundle data = new Bundle();
							data.putSerializable("data", version);
							msg.setData(data);
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						LogUtil.i("update", "2 联网取json失败");
						Message msg = handler.obtainMessage();
						// This is the same what value as a download failure and carries no Bundle,
						// so the handler cannot tell the two failures apart.
						msg.what = MainFragmentActivity.ERROR;
						handler.sendMessage(msg);
					}
				});
	}

}
