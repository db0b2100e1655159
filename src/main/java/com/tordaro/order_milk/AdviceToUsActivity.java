/*
 * Collects free text from the user and posts it to the server either as a review of a shopper or
 * as a general suggestion, depending on an int extra read at start. onCreate reads the
 * "current_name" and "shopper_id" extras, then setViews picks the title and addListener wires the
 * back and commit buttons. The commit button rejects empty text, then branches on the value 444 to
 * one of two GET requests built from SysApplication.SERVER and the current user's id. Both
 * requests parse the reply as JsonAdvice and close the screen only when its code equals 1001.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.util.List;

public class AdviceToUsActivity extends Activity {

	private ImageView IV_back;
	private ImageView IV_Commit;
	private TextView TV_Title;
	private EditText ET_Content;
	/**
	 * Holds the "current_name" extra; 444 selects review mode for both the title and the submit
	 * branch, and any other value, including the -1 default, selects suggestion mode.
	 */
	private int current_ID;
	/**
	 * Sent only with a review; stays -1 when the extra is absent.
	 */
	private int shopper_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the application's activity list kept by SysApplication.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_advice_to_us);
		try {
			Intent intent = getIntent();
			current_ID = intent.getIntExtra("current_name", -1);
			shopper_id = intent.getIntExtra("shopper_id", -1);
		} catch (Exception e) {

		}

		// Must run after the extras are read, because the title depends on current_ID; addListener
		// comes second because it attaches listeners to the views setViews looks up.
		setViews();
		addListener();
	}

	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_Title = (TextView) findViewById(R.id.top_title);
		IV_Commit = (ImageView) findViewById(R.id.Advice_view_Commit);
		ET_Content = (EditText) findViewById(R.id.Advice_view_ET_content);
		// 444 marks a review (pingjia) instead of a suggestion
		if (current_ID == 444) {

			TV_Title.setText(R.string.to_PING_JIA);
		} else {

			TV_Title.setText(R.string.advice_to_us);
		}

	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishCurrent();
			}
		});

		IV_Commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String Ocontent = ET_Content.getText().toString();
				// TextUtils.isEmpty is true only for null or zero length, so text made only of
				// spaces passes and is sent.
				if (TextUtils.isEmpty(Ocontent)) {
					Toast.makeText(getApplicationContext(), "请认真填写", Toast.LENGTH_LONG)
							.show();
					return;

				}
				if (current_ID == 444) {

					CommitPingJia(Ocontent);
				} else {
					CommitADVICENet(Ocontent);
				}
			}
		});

	}

	protected void CommitPingJia(String Ocontent) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The request is a GET, so RequestParams adds the comment, user id and shopper id to the
		// query string.
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=AddPingLun";

		RequestParams params = new RequestParams();
		params.put("comment", Ocontent);
		// The current user is read at click time and must already be set in SysApplication before
		// this screen is used.
		params.put("UserId", SysApplication.getInstance().CurrentUser.getId());
		params.put("shopper_id", shopper_id);

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] bObjectbyte) {
				// The bytes are decoded with the platform default charset before Gson parses them.
				String sObject = new String(bObjectbyte);
				LogUtil.i("tag", "this is pingjia===" + sObject);
				Gson gson = new Gson();
				Type type = new TypeToken<JsonAdvice>() {
				}.getType();
				JsonAdvice fromJson = gson.fromJson(sObject, type);
				// Only code 1001 shows the toast and closes the screen; any other code leaves the
				// typed text in place so the user can submit again.
				if (fromJson.getCode() == 1001) {
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
					finishCurrent();

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});

	}

	protected void CommitADVICENet(String Ocontent) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setsuggest";
		RequestParams params = new RequestParams();
		params.put("desc", Ocontent);
		params.put("c_id", SysApplication.getInstance().CurrentUser.getId());
		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] bObjectbyte) {
				String sObject = new String(bObjectbyte);

				Gson gson = new Gson();
				Type type = new TypeToken<JsonAdvice>() {
				}.getType();
				JsonAdvice fromJson = gson.fromJson(sObject, type);
				if (fromJson.getCode() == 1001) {
					// The toast text for a suggestion comes from the first element of the reply's
					// list, cast to String, rather than from a fixed string.
					List list = fromJson.getList();
					String Ls = (String) list.get(0);
					Toast.makeText(getApplicationContext(), Ls, Toast.LENGTH_LONG).show();
					finishCurrent();

				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});

	}

	/**
	 * Wraps finish so the anonymous listeners and network callbacks above can close the activity.
	 */
	public void finishCurrent() {
		this.finish();
	}

	protected void getContent() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.advice_to_us, menu);
		return true;
	}

}
