/*
 * Shows a fixed invitation text that includes the app name and shares it through the system
 * chooser. The same string is both displayed and sent, so the user shares exactly what they see.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分享给好友：通过系统的分享界面分享本应用
 */
public class ShareFriendsActivity extends Activity {
	private ImageView IV_back;
	private TextView TV_title;
	private TextView TV_content;
	private LinearLayout LL_share;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_share_friends);
		// Built once from the app_name resource and reused by the share click.
		content = "我在用" + getString(R.string.app_name) + "订牛奶，每天新鲜送到家，快来试试吧！";
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText("分享好友");
		TV_content = (TextView) findViewById(R.id.share_friends_tv_middle_result);
		TV_content.setText(content);
		LL_share = (LinearLayout) findViewById(R.id.share_friends_ll_middle_result);

		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LL_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain-text ACTION_SEND wrapped in createChooser, so the user picks the target
				// app on every share.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, content);
				startActivity(Intent.createChooser(intent, "分享到"));
			}
		});
	}
}
