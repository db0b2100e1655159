/*
 * Wallet screen that shows no list of its own and only links to the records screen. It registers
 * with SysApplication so that exit closes it.
 */
package com.tordaro.order_milk.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;

/**
 * 我的钱包：从这里查看消费记录（MyWalletRecordActivity，同一个布局）
 */
public class MyWalletActivity extends Activity {
	private ImageView ivBack;
	private TextView top_title;
	private TextView tvRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_wallet);
		ivBack = (ImageView) findViewById(R.id.ImageView_back);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("我的钱包");
		tvRecord = (TextView) findViewById(R.id.tv_my_wallet_record);
		// The layout's list view is hidden; the records link is the only content this screen uses.
		findViewById(R.id.lv_my_wallet).setVisibility(View.GONE);

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 查看消费记录
		tvRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyWalletActivity.this, MyWalletRecordActivity.class));
			}
		});
	}
}
