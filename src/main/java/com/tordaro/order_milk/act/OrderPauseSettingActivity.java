/*
 * Lets the user change or cancel the pause period of one delivery order that arrives in the intent
 * extras. initData copies the order's pause and resume times into showPtime and showRtime and
 * displays them. Tapping either time opens OrderPausePopupWindow and sets index to 1 or 2, and
 * setTextViewDateByPopup then writes a chosen date into the field that index selects. The confirm
 * button posts both times to upPauseTime once a popup has been opened and the pause is earlier
 * than the resume. The cancel button posts to delpause. Both changing the pause and cancelling are
 * refused while the pause time lies within three days of now.
 */
package com.tordaro.order_milk.act;

import com.tordaro.order_milk.SysApplication;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.SendOrderList;
import com.tordaro.order_milk.util.DialogUtil;
import com.tordaro.order_milk.util.TimeTools;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.view.OrderPausePopupWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 订单暂停设置界面
 */
public class OrderPauseSettingActivity extends Activity {

	private ImageView ivBack;
	private TextView top_title;
	
	private TextView tvPause;    //暂停按钮
	private TextView tvRecovery; //恢复按钮
	
	private Bundle bundle;
	private SendOrderList currentOrder;
	
	private OrderPausePopupWindow mPopup;
	/**
	 * Stays -1 until a popup has been opened, which makes the confirm button do nothing;
	 * afterwards 1 means the pause time is being edited and 2 means the resume time.
	 */
	private int index = -1;
	
	private String o_id = "";  //订单号
	/**
	 * Both times are kept as the strings that are displayed and sent, and are parsed with
	 * TimeTools.getLongTime, whose result is divided by 1000 to get seconds.
	 */
	private String showPtime = "";   //暂停时间
	private String showRtime = "";   //恢复时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pause_setting);
		
		initView();
		setListener();
		// initData must run after initView because it writes into tvPause and tvRecovery.
		initData();
	}
	
	private void initData(){
		
		bundle = this.getIntent().getExtras();
		// The extras must contain an order under this exact key, or reading it throws.
		currentOrder = (SendOrderList)bundle.getSerializable("OderData");
		o_id = currentOrder.getId() + "";
		
		showPtime = currentOrder.getPause_t();
		showRtime = currentOrder.getStart_t();
		
		// Black text marks a time that is already set; an empty value leaves the layout's own text
		// and colour.
		if(!TextUtils.isEmpty(showPtime)){
			tvPause.setText(showPtime);
			tvPause.setTextColor(Color.BLACK);
		}
		
		if(!TextUtils.isEmpty(showRtime)){
			tvRecovery.setText(showRtime);
			tvRecovery.setTextColor(Color.BLACK);
		}
	}
	
	private void initView(){
		
		top_title = (TextView)findViewById(R.id.top_title);
		top_title.setText("暂停设置");
		
		ivBack = (ImageView)findViewById(R.id.ImageView_back);
		
		tvPause = (TextView)findViewById(R.id.tv_order_pause_pause);
		tvRecovery = (TextView)findViewById(R.id.tv_order_pause_recovery);
	}
	
	private void setListener(){
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}); 
		
		tvPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long nowTime = System.currentTimeMillis()/1000;       //取得系统当前时间戳
				// showPtime may already hold a date picked earlier on this screen rather than the
				// stored one.
				long oldPauseTime = TimeTools.getLongTime(showPtime)/1000; //原来设置的暂停时间戳
				long margin = Math.abs(oldPauseTime-nowTime);    //取得当前时间与原暂停时间设置的间隔秒数
				//时间小于3天就提示，不允许更改
				if(margin <= 172800 + 86400){
					DialogUtil.showForOneButton(OrderPauseSettingActivity.this, "提示", "原暂停时间设置在3天之内，无法更改", "确定");
				}else{
					index = 1;
					
					//新建popup
					mPopup = new OrderPausePopupWindow(OrderPauseSettingActivity.this, showPtime, showRtime,1); 
					// The popup is anchored to the root view R.id.main and shown at the bottom
					// centre.
					mPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					
					//申请弹窗消失时的事件监听器
					mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() { 
						public void onDismiss() {
							
							// Restores full window opacity when the popup closes.
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
						
					});
				}
			}
		});
		
		tvRecovery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A resume time can be chosen only after at least one of the two times is set.
				if(TextUtils.isEmpty(showPtime) && TextUtils.isEmpty(showRtime)){
					DialogUtil.showForOneButton(OrderPauseSettingActivity.this,"提示" , "请先选择暂停时间", "确定");
				}else{
					index = 2;
					
					//新建popup
					mPopup = new OrderPausePopupWindow(OrderPauseSettingActivity.this, showPtime, showRtime,2); 
					mPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					
					//申请弹窗消失时的事件监听器
					mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() { 
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					});
				}
			}
		});
		
		//确定按钮
		findViewById(R.id.btn_order_pause_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(-1!=index){
					
					//检查恢复时间是否超过暂停时间
					if(!checkData()){
						DialogUtil.showForOneButton(OrderPauseSettingActivity.this,"提示" , "您设置的暂停时间已超过原恢复时间，需重新设定恢复时间", "确定");
					}else{
						setting();
					}
				}
			}
		});
		
		//取消按钮
		findViewById(R.id.btn_order_pause_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Cancelling needs an existing pause or resume time. The same three-day rule as
				// for changing the pause then applies to showPtime.
				if( (TextUtils.isEmpty(showPtime)) && (TextUtils.isEmpty(showRtime)) ){
					
					DialogUtil.showForOneButton(OrderPauseSettingActivity.this, "提示", "您还没有设置暂停", "确定");
				}else{
					
					long nowTime = System.currentTimeMillis()/1000;       //取得系统当前时间戳
					long oldPauseTime = TimeTools.getLongTime(showPtime)/1000; //原来设置的暂停时间戳
					long margin = Math.abs(oldPauseTime-nowTime);    //取得当前时间与原暂停时间设置的间隔秒数
					//时间小于3天就提示，不允许取消
					if(margin <= 172800 + 86400){
						DialogUtil.showForOneButton(OrderPauseSettingActivity.this, "提示", "暂停时间在3天之内，无法取消", "确定");
					}else{
						cancel();
					}
				}
			}
		});
	}
	
	//设置popup时间选择窗口后返回得时间
	public void setTextViewDateByPopup(String newDate){
		
		if(index==1){
			showPtime = newDate;
			tvPause.setText(showPtime);
		}else{
			showRtime = newDate;
			tvRecovery.setText(showRtime);
		}
	}
	
	//检查时间是否合法：暂停时间需早于恢复时间
	private boolean checkData(){
		
		// Returns true only when the pause is strictly before the resume. For example, a pause at
		// second 100 and a resume at second 200 give -100 < 0, which is true. Equal times give
		// false.
		long otherTime = TimeTools.getLongTime(showPtime);
		long myTime = TimeTools.getLongTime(showRtime);
		
		otherTime = otherTime/1000;
		myTime = myTime/1000; 
		if( (otherTime-myTime)<0 ){
			return true;
		}else{
			return false;
		}
	}
	
	//设置接口
	private void setting(){
		
		// Sends the two strings exactly as shown. Code 1001 closes the screen; any other code
		// shows the server's msg; a body that is not JSON, or has no code, reaches the catch.
		Tools.showProgressDialog(this);
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=upPauseTime";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("o_id", o_id);
		params.addBodyParameter("start_time", showRtime);
		params.addBodyParameter("pause_time", showPtime);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Network failures are only logged, and the screen stays open so the user can try
				// again.
				Log.e("设置暂停", arg1);
				Tools.closeProgressDialog();			
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Tools.closeProgressDialog();
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if(1001 == code){
						Tools.showInfo(OrderPauseSettingActivity.this.getApplicationContext(), "设置成功");
						finish();  //关闭当前页面
					}else{
						String msg = jsonObject.getString("msg");
						Tools.showInfo(OrderPauseSettingActivity.this.getApplicationContext(), msg);
					}
				} catch (Exception e) {
					Tools.showInfo(OrderPauseSettingActivity.this.getApplicationContext(), "设置失败");
					
				}
			}
		});
	
	}
	
	//取消设置接口
	private void cancel(){
		
		// Sends only the order id. The result is handled the same way as in setting, and the
		// screen closes on code 1001.
		Tools.showProgressDialog(this);
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=delpause";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("o_id", o_id);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("取消设置暂停", arg1);
				Tools.closeProgressDialog();			
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Tools.closeProgressDialog();
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if(1001 == code){
						Tools.showInfo(OrderPauseSettingActivity.this.getApplicationContext(), "取消设置成功");
						finish();  //关闭当前页面
					}else{
						String msg = jsonObject.getString("msg");
						Tools.showInfo(OrderPauseSettingActivity.this.getApplicationContext(), msg);
					}
				} catch (Exception e) {
					Tools.showInfo(OrderPauseSettingActivity.this.getApplicationContext(), "取消设置失败");
					
				}
			}
		});
	}
}
