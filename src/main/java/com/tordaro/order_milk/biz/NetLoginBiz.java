/*
 * Logs in with a phone number and verification code and reports the outcome by broadcast. login
 * posts both values to setlogin. onSuccess parses the JSON reply; on code 1001 it builds a
 * UserEntity from the "list" object and stores it in the shared SysApplication.CurrentUser. Every
 * outcome ends in sendBroadCastToLogin, which sends a message text together with the instance's
 * login_status. The client and login_status belong to the instance, so repeated logins through one
 * NetLoginBiz share them.
 */
package com.tordaro.order_milk.biz;

import android.content.Intent;

import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.UserEntity;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NetLoginBiz implements ILoginBiz {
	private AsyncHttpClient client;
	/**
	 * Sent as "login_key": -1 from the constructor or after an unparseable reply, 104 after a
	 * reply with code 1001, 105 after any other code. It is not reset when login starts, so a
	 * network failure broadcasts whatever the last reply on this instance left.
	 */
	private int login_status;

	public NetLoginBiz() {
		client = new AsyncHttpClient();
		login_status = -1;// 初始化
	}

	@Override
	public void getVerifycoed(String phone_number) {

	}



	/**
	 * 接口具体的实现过程，登陆验证的过程
	 */
	@Override
	public void login(final UserEntity userEntity, String verifycoed) {
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setlogin";
		// 将从页面获取的登陆信息封装到RequestParams
		RequestParams params = new RequestParams();
		params.put("mobile", userEntity.getPhone_number());
		params.put("verifycoed", verifycoed);
		LogUtil.i("user", "url==登陆=="+url);
		// This catch only covers exceptions thrown while the request is being scheduled; the
		// callbacks run later, outside it.
		try {
			// 进行异步请求，检验信息
			client.post(url, params, new AsyncHttpResponseHandler() {
				// A new handler, and so a new msg, is created for each login call; msg holds the
				// text that is broadcast.
				private String msg;

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					LogUtil.i("tag", "访问成功" + new String(responseBody));
					// Set before parsing so that a 1001 reply keeps 104, while the branches below
					// overwrite it for every other outcome.
					login_status = 104;
					String user = new String(responseBody);
					LogUtil.i("user", "user===" + user);

					try {
						JSONObject jsonObj = new JSONObject(user);// 解析返回的json字符串
						int code = jsonObj.getInt("code");
						if (code == 1001) {// 返回1001表示登陆成功，读取用户信息

							// Example:
							// {"code":1001,"list":{"c_id":5,"c_mobile":"n","c_image":"a.png"}}
							// gives a UserEntity with id 5, phone number "n" and image "a.png".
							JSONObject list = (JSONObject) jsonObj.get("list");
							int id = list.getInt("c_id");
							String phone_number = list.getString("c_mobile");
							String image = list.getString("c_image");
							UserEntity user_New = new UserEntity();

							user_New.setId(id);
							user_New.setPhone_number(phone_number);
							user_New.setImage(image);
							// The global current user is replaced only on 1001; other outcomes
							// leave any earlier user in place.
							SysApplication.CurrentUser = user_New;
							msg = "登陆成功";
							LogUtil.i("Tag", user_New.toString());
						} else {
							// The server's own text is passed on unchanged to the login screen.
							msg = jsonObj.getString("msg");
							login_status = 105;

						}
					} catch (JSONException e) {
						e.printStackTrace();
						// 返回内容无法解析，不能当作登录成功
						login_status = -1;
						msg = "登录失败";
					}
					// Runs after every parse outcome, so each reply produces exactly one
					// broadcast.
					sendBroadCastToLogin(msg);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// login_status is not changed here; only the fixed network-failure text
					// differs.
					error.printStackTrace();
					LogUtil.i("tag", "访问失败");
					// 通知登录界面访问失败，login_status仍为-1
					sendBroadCastToLogin("网络加载失败");
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登陆验证完成后将结果以广播发送
	 * 
	 * @param msg
	 */

	protected void sendBroadCastToLogin(String msg) {
		LogUtil.i("tag", "broadcastReceiver==login_status"+login_status);
		Intent intent = new Intent();
		intent.setAction("com.tordaro.order.login");
		intent.putExtra("Login_message", msg);
		// The value is read at send time, after the success handler has updated it.
		intent.putExtra("login_key", login_status);
		intent.setPackage(SysApplication.getInstance().getPackageName());
		SysApplication.getInstance().sendBroadcast(intent);
	}



}
