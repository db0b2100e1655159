/*
 * Shows an about screen with a back arrow, a customer hotline entry and a hidden website entry.
 * Tapping an entry stores which one was chosen and its prompt in shared fields, then opens a
 * confirm dialog. When the user confirms, the dialog's handler reads that choice: 1 opens the
 * phone dialer with a fixed number, and any other value starts WWWActivity.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutWeActivity extends Activity {
	
	private ImageView IV_back;
	private TextView TV_Title,TV_TelPhone,TV_Login_wang;
	private AlertDialog phone_ad;
	private String message = null;
	/**
	 * The click listeners set message and current_button before calling showDialog, which reads
	 * both. 0 means no entry has been tapped yet.
	 */
	private int current_button = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with SysApplication before the layout is set.
		SysApplication.getInstance().addActivity(this);//加入返回
		setContentView(R.layout.activity_about_we);
		
		setviews();
		addListener();
		
		
	}

	private void setviews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_Title = (TextView) findViewById(R.id.top_title);
		TV_Title.setText(R.string.about_we);
		
		TV_TelPhone  = (TextView) findViewById(R.id.About_We_TV_telPhone);
		TV_Login_wang = (TextView) findViewById(R.id.About_We_TV_login_Wangzhan);
		//---暂时关闭关于我们的 打开官网~~
		TV_Login_wang.setVisibility(View.GONE);
		//---暂时关闭关于我们的 打开官网~~
	}
	
	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AboutWeActivity.this.finish();
			}
		});
		
		TV_TelPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				current_button = 1;
				message = "是否拨打 订奶啦 客服热线？";
				showDialog();
			}
		}); 
		 
		TV_Login_wang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				current_button = 2;			
				message = "是否打开 订奶啦 官方网站？";
				
				showDialog();
			} 
		});
	}
	
	protected void showDialog() {
		// A new dialog view and dialog are built on every tap, and phone_ad is replaced each time.
		View dialog_view = LayoutInflater.from(AboutWeActivity.this).inflate(R.layout.dialog_about_we, null);
		TextView tv_Message = (TextView) dialog_view.findViewById(R.id.dialog_about_we_TV);
		tv_Message.setText(message);
		
		phone_ad = new AlertDialog.Builder(AboutWeActivity.this)  
				.setView(dialog_view) 
				.setNegativeButton("取消", null) 
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Any value other than 1, including 0, takes the website branch.
						if(current_button==1){
							Intent intent = new Intent(); 
							// ACTION_DIAL only fills the number into the dialer, so the user still
							// places the call.
							intent.setAction(Intent.ACTION_DIAL);
							Uri data = Uri.parse("tel:4000-000-000");
							intent.setData(data);
							startActivity(intent);
							phone_ad.cancel();
						}else{
							Intent intent = new Intent(AboutWeActivity.this,WWWActivity.class);
							startActivity(intent);
						}
						
						
					}
				})
				.create(); 
		phone_ad.show();
	}

}
