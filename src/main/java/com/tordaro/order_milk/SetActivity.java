/*
 * Settings screen: it shows the app version, opens the About screen, and logs the user out.
 * Logging out stores null under the "user" preference key and starts LoginActivity. It then clears
 * SysApplication's CurrentUser and calls exit() on the same application object, which each screen
 * joins through addActivity in onCreate.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.util.SharedPreferencesUtils;
import com.tordaro.order_milk.util.Tools;

public class SetActivity extends Activity {

	private TextView TV_AboutWe;

	private TextView TV_Quit_logn;

	private ImageView IV_back;

	private TextView TV_Title;

	private TextView TV_banben_num;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_set);
		setViews();
		addListener();
	}

	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_Title = (TextView) findViewById(R.id.top_title);
		TV_Title.setText(R.string.set);
		TV_Quit_logn = (TextView) findViewById(R.id.set_view_TV_Quit);
		TV_AboutWe = (TextView) findViewById(R.id.set_view_TV_AboutWe);
		TV_banben_num = (TextView) findViewById(R.id.Set_TV_banbenhao);
		// If the package lookup throws NameNotFoundException, the version field keeps its layout
		// text.
		try {
			String num = Tools.getCurrentVersion(this);
			TV_banben_num.setText(num);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TV_AboutWe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),
						AboutWeActivity.class);
				startActivity(intent);
			}
		});
		TV_Quit_logn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The saved user is overwritten with null before LoginActivity starts, so the
				// stored login is cleared first.
				SharedPreferencesUtils.saveObject(SetActivity.this, "user",
						null);
				Intent intent = new Intent(SetActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// The in-memory user is cleared after the login screen is requested and before
				// exit() runs.
				SysApplication.getInstance().CurrentUser = null;
				SysApplication.getInstance().exit();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.set, menu);
		return true;
	}
}
