/*
 * Loads the signed-in user's comments from the server once at creation and shows them in a plain
 * list. A reply with code 1001 fills the list through a new MyPingLun_LvAdapter. Any other code,
 * or a failed request, hides the my_pingLun_Line layout and shows a message, so the list stays
 * empty.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.adapter.MyPingLun_LvAdapter;
import com.tordaro.order_milk.entity.JsonPingJia;
import com.tordaro.order_milk.entity.PingJia;
import com.tordaro.order_milk.util.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyPingLunActivity extends Activity {

	private ImageView IV_back;
	private TextView TV_Title;
	private ListView listview;
	/**
	 * Starts empty and is replaced, not appended to, by the list the server returns.
	 */
	private ArrayList<PingJia> list = new ArrayList<PingJia>();
	private LinearLayout LL_Line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ping_lun);
		setViews();
		getMyPingLunList();
		addListener();
	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 更新适配器
	private void upDateAdater() {
		// Called once per successful load, with the list just parsed from the reply.
		MyPingLun_LvAdapter adapter = new MyPingLun_LvAdapter(this, list);
		listview.setAdapter(adapter);
	}

	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_Title = (TextView) findViewById(R.id.top_title);
		TV_Title.setText("我的评论");
		
		LL_Line = (LinearLayout) findViewById(R.id.my_pingLun_Line);
		listview = (ListView) findViewById(R.id.MyPingLun_LV);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_ping_lun, menu);
		return true;
	}

	// 从网络上获取数据
	private void getMyPingLunList() {
		// The progress dialog is closed in both callbacks, whether the request succeeds or fails.
		Tools.showProgressDialog(this, "正在加载数据...");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=GetPingLunList";
		RequestParams params = new RequestParams();
		// Comments are requested for the current user id held by SysApplication.
		params.put("UserId", SysApplication.getInstance().CurrentUser.getId());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				Tools.closeProgressDialog();
				String json = new String(responseBody);
				Gson gson = new Gson();
				JsonPingJia jsonPingJia = gson.fromJson(json,
						new TypeToken<JsonPingJia>() {
						}.getType());
				if (jsonPingJia.code == 1001) {
					list = (ArrayList<PingJia>) jsonPingJia.list;
					upDateAdater();
				} else {
					// Covers a refusal from the server, shown with the server's own msg; onFailure
					// instead shows a fixed network message.
					LL_Line.setVisibility(View.GONE);
					Tools.showInfo(getApplicationContext(), jsonPingJia.msg);
					
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Tools.closeProgressDialog();
				LL_Line.setVisibility(View.GONE);
				Tools.showInfo(getApplicationContext(), "网络加载失败");
			}
		});
	}
}
