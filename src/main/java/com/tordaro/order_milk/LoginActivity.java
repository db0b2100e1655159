/*
 * Logs a user in by phone number and SMS verification code. onCreate builds the views, prefills
 * the last saved number from the private "mobile" preferences, wires the click listeners and
 * registers MyLoginReceiver for the "com.tordaro.order.login" broadcast. Requesting a code checks
 * the number and saves it. It then swaps the button for a 60-second countdown run on a background
 * thread and posts the number to the server. Logging in hands the number and code to the login
 * business object, whose outcome comes back only through that broadcast, so the registration here
 * must stay paired with the unregister in onDestroy.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.ILoginBiz;
import com.tordaro.order_milk.entity.UserEntity;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.NetworkUtil;
import com.tordaro.order_milk.util.SharedPreferencesUtils;
import com.tordaro.order_milk.util.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class LoginActivity extends Activity {
	
	
	private TextView TV_Title;
	private EditText ET_number;
	private EditText ET_verify_code;
	private ImageView IV_Login;   //登录按钮
	private MyLoginReceiver receiver;
	private ImageView IV_getVerifyCode;
	private RelativeLayout relativeLayout;
	private TextView TV_content;
	/**
	 * Seconds left in the countdown; written by the countdown thread and reset to 60 on the UI
	 * thread before each new request.
	 */
	private int miao=60;
	/**
	 * Number the last code was requested for, or the saved one loaded at start; ToLogin compares
	 * the typed number against it.
	 */
	private	String phone_number;  //获取到的手机号
	private	ImageView IV_back;
	private CheckBox checkBox;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		NetworkUtil.checkNetworkState(this);
		setViews();
		// setViews must already have run so ET_number is assigned; a failure reading preferences
		// just leaves the field empty.
		try{
			phone_number=getPerferences();
			if(phone_number!=null){
				ET_number.setText(phone_number);
			}
		}catch(Exception e){}
		addListener();
		receiver = new MyLoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tordaro.order.login");
		// Login results arrive only through this receiver; without it the progress dialog shown by
		// ToLogin would never close.
		this.registerReceiver(receiver, filter);
	}
	/**
	 * 添加监听器
	 */
	private void addListener(){
		IV_Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//判断是否勾选了协议
				if(checkBox.isChecked()){
					//立即登录
					ToLogin();
				}else{
					Tools.showInfo(LoginActivity.this, "请先阅读协议");
				}
			}
		});
		IV_getVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reset before each request because the previous countdown thread left it at 0.
				miao=60;
				//发送验证码
				SendAndResquestVerifycoed();
			}
		});
		
		xieYiContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 查看服务协议内容
				Intent intent=new Intent(LoginActivity.this,XieYiContentActivity.class);
				// Any return from the agreement page, whatever the result code, ticks the checkbox
				// in onActivityResult.
				startActivityForResult(intent,110);
			}
		});
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the main screen before finishing, so leaving login always lands on
				// MainFragmentActivity; onBackPressed does the same.
				startNewactivity();
				finish();
			}
		});
	}

	private void startNewactivity(){
		Intent intent=new Intent(getApplicationContext(),MainFragmentActivity.class);
		startActivity(intent);
	}
	/**
	 * 设置一个线程
	 */
	protected void startNewThreadTodaojishi() {
		new Thread() {
			@Override
			public void run() {
				// 从60秒，开始倒时，倒时后，重新返回可点击的界面
				while (miao > 0) {
					miao--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 更新界面
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TV_content.setText(miao+"\ts");
						}
					});
				}
				// 表示倒计时完成，重新返回可以获取验证码的界面
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						relativeLayout.setVisibility(View.GONE);
						IV_getVerifyCode.setVisibility(View.VISIBLE);
					}
				});
			}
		}.start();
	}
	/**
	 * 发送并且获取验证码
	 */
	protected void SendAndResquestVerifycoed() {
		//1.先进行判断合法性
		phone_number=ET_number.getText().toString();
		// Only exactly 11 characters pass; a 10-character entry shows the toast and nothing is
		// saved or sent.
		if(phone_number.equals("")|| phone_number.length()!=11){
			Toast.makeText(this, "请正确填写手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			// Saved before the request, so the number is prefilled on the next launch even if the
			// network call fails.
			save(phone_number);
			IV_getVerifyCode.setVisibility(View.GONE);
			relativeLayout.setVisibility(View.VISIBLE);
			// The countdown starts without waiting for the server; getVCodeFromNet only logs
			// success or failure.
			startNewThreadTodaojishi();
			//发送验证码到服务器
			getVCodeFromNet();
		}
	}
	/**
	 * 登录
	 */
	protected void ToLogin() {
		//判断合法性，再去登录
		String login_number=ET_number.getText().toString();
		String verifycoed=ET_verify_code.getText().toString();
		if(TextUtils.isEmpty(verifycoed)){
			// 当验证码为空的时候
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
		}else if(!login_number.equals(phone_number)){
			Toast.makeText(this, "验证码错误！", Toast.LENGTH_SHORT).show();
		}else{
			Tools.showProgressDialog(this,"正在登录...");
			UserEntity user =new UserEntity();
			user.setPhone_number(phone_number);
			// biz.login returns nothing here; MyLoginReceiver closes the progress dialog and acts
			// on the result.
			ILoginBiz biz=Factory.newLoginBizInstance();
			//用手机号和验证码登录，结果通过广播返回
			biz.login(user, verifycoed);
		}
		
		
		
		
	}

//初始化控件
	private void setViews(){
		IV_back=(ImageView) findViewById(R.id.ImageView_back);
		TV_Title=(TextView) findViewById(R.id.top_title);
		TV_Title.setText("登录");
		ET_number=(EditText) findViewById(R.id.login_ET_phoneNumber);
		ET_verify_code=(EditText) findViewById(R.id.login_ET_yanzhengmar);
		IV_Login=(ImageView) findViewById(R.id.login_BT_login);
		IV_getVerifyCode=(ImageView) findViewById(R.id.Login_IV_getVerifyCode);
		relativeLayout = (RelativeLayout) findViewById(R.id.daojishi_RelativeLayout);
		TV_content = (TextView)findViewById(R.id.Login_TV__bac);
		checkBox = (CheckBox)findViewById(R.id.checkBox_login);
		xieYiContent= (TextView)findViewById(R.id.xieyi);
	}
	/**
	 * 存储手机号
	 * @param string
	 */
	public void save(String string) {
			// The file name and the key are both "mobile"; getPerferences reads the same pair and
			// returns null when nothing was saved.
			SharedPreferences settings = getSharedPreferences("mobile",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("mobile", string);
			editor.commit();
	}
	/**
	 * 获取手机号
	 * @return 保存的手机号，没有则为null
	 */
	public String getPerferences() {
		SharedPreferences settings = getSharedPreferences("mobile", Context.MODE_PRIVATE);
		return settings.getString("mobile", null);			
	}
	/**
	 * Agreement link, assigned in setViews; tapping it opens XieYiContentActivity.
	 */
	private TextView xieYiContent;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 从协议页面返回后，自动勾选协议
		checkBox.setChecked(true);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; also closes any progress dialog ToLogin left
		// open.
		this.unregisterReceiver(receiver);
		Tools.closeProgressDialog();
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	/**
	 * 获取验证码
	 */
	private void getVCodeFromNet() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Posts the number as the "mobile" parameter; the reply body is ignored and failures are
		// only logged, so the user sees the countdown either way.
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getverifycodefour";
		RequestParams params = new RequestParams();
		params.put("mobile", phone_number);
		try {
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					// 返回值，不需要
					LogUtil.i("tag", "验证码获取成功");
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
						arg3.printStackTrace();
						LogUtil.i("tag", "访问失败"+arg3.toString());
				}
			});
		} catch (Exception e) {}
		
	}
	@Override
	public void onBackPressed() {
		startNewactivity();
		super.onBackPressed();
	}
	class MyLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent Loginintent) {
			//关闭加载显示框
			Tools.closeProgressDialog();
			// Falls back to -1 when the extra is missing, which lands in the default branch.
			int login_key=Loginintent.getIntExtra("login_key", -1);
			
			switch(login_key){
			// 105: the server rejected the code; its message is shown and the code field cleared
			// for another try.
			case 105:
				//验证码错误，获取服务器返回的错误信息
				String Login_message=Loginintent.getStringExtra("Login_message");
				Tools.showInfo(LoginActivity.this,Login_message);
				//清空验证码框的验证码
				ET_verify_code.setText("");
				break;
			// 104: SysApplication.CurrentUser is stored under "user" before the main screen opens
			// and login finishes.
			case 104:
				//2.当登陆成功，保存用户
				SharedPreferencesUtils.saveObject(LoginActivity.this, "user", SysApplication.CurrentUser);
				//登录成功，跳转到主页
				Intent intent = new Intent(LoginActivity.this,MainFragmentActivity.class);
				startActivity(intent);
				//销毁登录界面
				finish();
				break;
			default:
				//访问失败，显示失败信息
				Tools.showInfo(LoginActivity.this,Loginintent.getStringExtra("Login_message"));
				break;
			}
			
		}
	}
}
