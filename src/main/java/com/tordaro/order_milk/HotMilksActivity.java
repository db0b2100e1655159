/*
 * Lists milk products for the title passed in as current_name and opens a product's sale details
 * on tap. getMessage sends the request through the IMilkSelect obtained from Factory but gets no
 * result back. The list arrives instead through MyReceiverMilkList, registered in onCreate for the
 * com.dingnai.milklist action, which replaces list, ends the refresh animation and builds a new
 * adapter. Pulling down repeats the request, and the receiver is unregistered in onDestroy.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordaro.order_milk.adapter.ForSaleMilk_LvAdapter;
import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.IMilkSelect;
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class HotMilksActivity extends Activity {
	private TextView TV_Title;
	private ImageView IV_back;
	private String title;
	/**
	 * Filled only by the receiver from the current_milk_list extra; it is null until the first
	 * broadcast arrives.
	 */
	private ArrayList<Milk> list;
	private PullToRefreshListView listview;
	private static int REQUEST_STATU = 1;
	private static boolean LAST = false;
	private MyReceiverMilkList receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
		
			SysApplication.getInstance().addActivity(this);
			setContentView(R.layout.activity_hot_milks);
			// title both fills the header and chooses the request in getMessage, so it is read
			// before either of them.
			title = getIntent().getStringExtra("current_name");
			setviews();
			getMessage();
			receiver = new MyReceiverMilkList();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.dingnai.milklist");
			registerReceiver(receiver, filter);
			setListener();
		} catch (Exception e) {
			
		}
	}

	/**
	 * 获得数据
	 */
	private void getMessage() {

		// 调用网络模块从网上获取数据
		RequestParams params = new RequestParams();
		// The first label sends is_hot 1 and the second sends is_hot 2; any other title sends no
		// is_hot at all.
		if (title.equals("热门奶品")) {
			int current = 1;// 获取热门奶品
			params.put("is_hot", current);
		} else if (title.equals("全部奶品")) {
			int current = 2;// 获取全部奶品
			params.put("is_hot", current);
		}
		Factory facotry = new Factory();// 获得业务层实例
		IMilkSelect selectedMilk = facotry.newSelectMilkInstance();
		// No result is returned here; the rows come back as a broadcast handled by
		// MyReceiverMilkList.
		selectedMilk.RequestMilkList(params);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// 上下拉刷新监听
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				getMessage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		// 返回键监听
		IV_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点击item事件监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplication(), SaleInformationActivity.class);
				// position is one ahead of the index in list, so tapping position 1 opens
				// list.get(0).
				intent.putExtra("current_milk", list.get(position - 1));
				startActivity(intent);
			}

		});

	}

	/**
	 * 更新listview
	 */
	private void updateListview() {
		ForSaleMilk_LvAdapter adapter = new ForSaleMilk_LvAdapter(this, list);
		listview.setAdapter(adapter);
	}

	/**
	 * 找到所有控件
	 */
	private void setviews() {
		TV_Title = (TextView) findViewById(R.id.top_title);
		TV_Title.setText(title);
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		listview = (PullToRefreshListView) findViewById(R.id.hot_milks_LV);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hot_milks, menu);
		return true;
	}

	class MyReceiverMilkList extends BroadcastReceiver {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("tag", "this receiver");
			// A broadcast without the extra sets list to null and skips the update below, leaving
			// the refresh indicator running.
			list = (ArrayList<Milk>) intent.getSerializableExtra("current_milk_list");
			if (null!=list) {
				listview.onRefreshComplete();
				updateListview();	
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
