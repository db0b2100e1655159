/*
 * Shows the current user's consumption records in a list that supports pull-to-refresh and
 * load-more, fetched from the server 20 records at a time. onCreate builds the views, wires the
 * listeners, reads the user id and loads page 1 behind a progress dialog. A refresh resets page to
 * 1 and a load-more increments it, and each then calls initData with flag 1 or 2. The shared list
 * backs the adapter, so the response callback either replaces its contents or appends to them,
 * then notifies the adapter.
 */
package com.tordaro.order_milk.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.adapter.MyWalletAdapter;
import com.tordaro.order_milk.bean.MyWalletBean;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.util.ZrcListViewUtil;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class MyWalletRecordActivity extends Activity {

	private ImageView ivBack;
	private TextView tvRecord;  //无用
	private TextView top_title;

	private ZrcListView listView;
	private MyWalletAdapter adapter;
	/**
	 * This is the same list instance handed to MyWalletAdapter, so it is only changed in place
	 * with clear and addAll and never reassigned.
	 */
	private List<MyWalletBean.ListData> list = new ArrayList<MyWalletBean.ListData>();
	/**
	 * The 1-based page number sent with each request; it is changed before the request goes out
	 * and is stepped back when a load-more fails.
	 */
	private int page = 1;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);

		initView();
		setListener();
		
		// Must be set before initData, which sends it as c_id; CurrentUser has to be non-null at
		// this point.
		id = ""+ SysApplication.getInstance().CurrentUser.getId();
		
		Tools.showProgressDialog(this);
		page = 1;
		initData(1);
	}

	private void initView(){

		tvRecord = (TextView)findViewById(R.id.tv_my_wallet_record);
		tvRecord.setVisibility(View.GONE); //不需要现实记录

		top_title = (TextView)findViewById(R.id.top_title);
		top_title.setText("消费记录");

		ivBack = (ImageView)findViewById(R.id.ImageView_back);

		listView = (ZrcListView)findViewById(R.id.lv_my_wallet);
		ZrcListViewUtil.initZrcListView(this, listView, true);

		//初始化适配器
		adapter = new MyWalletAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void setListener(){

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				MyWalletRecordActivity.this.page = 1;
				initData(1);
			}
		});
		
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			
			@Override
			public void onStart() {
				
				// Incremented before the request: with 3 pages shown this asks for page 4, and
				// onFailure returns page to 3 so the next load-more retries page 4.
				MyWalletRecordActivity.this.page++;
				initData(2);
			}
		});
	}
	
	/**
	 * 初始化消费记录数据，flag为1时刷新，为2时加载更多
	 */
	private void initData(final int flag){			

		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getConsumeRecord";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("c_id", id);
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("pagesize", "20");

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Tools.closeProgressDialog();
				// flag picks which indicator of the list to stop, so a failure never leaves the
				// refresh or load-more spinner running.
				if (2 == flag) { page--; listView.setLoadMoreSuccess(); } else listView.setRefreshSuccess("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Tools.closeProgressDialog();
				String json = responseInfo.result;
				MyWalletBean bean = new Gson().fromJson(json, MyWalletBean.class);
				// Only code 1001 applies the items; every other code goes through onFailure, so a
				// rejected load-more also rolls page back, and code 1002 additionally shows the
				// server's msg.
				if(1001 == bean.code){
						if(1 == flag){
							list.clear();
							list.addAll(bean.list);
							listView.setRefreshSuccess("刷新成功"); // 通知加载成功
						}else{
							list.addAll(bean.list);
							listView.setLoadMoreSuccess();
						}
						adapter.notifyDataSetChanged();
				}
				else if (1002 == bean.code){
					onFailure(null, null);
					Tools.showInfo(MyWalletRecordActivity.this.getApplicationContext(), bean.msg);
				}
				else{
					onFailure(null, null);
				}
			}
		});
	
	}
}
