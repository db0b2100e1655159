/*
 * Shows a pull-to-refresh list of brands and returns the tapped one to the calling screen. The
 * list is not fetched here directly. getPinPaiMethodFromNet asks an ISelectedPinPai from Factory
 * to load a page, and the result arrives later as a broadcast. MyPinPaiReceiver handles that
 * broadcast by storing the brand list and rebuilding the adapter. The receiver is registered in
 * onCreate before the first request and unregistered in onDestroy. A tap puts the chosen
 * PinPaiEntity into the result with code 103 and finishes.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.order_milk.adapter.SelectPinPaiAdapter;
import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.ISelectedPinPai;
import com.tordaro.order_milk.entity.JsonPinPai;
import com.tordaro.order_milk.entity.PinPaiEntity;
import com.tordaro.order_milk.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 功能：选择奶品品牌界面
 */
public class SelectMilkPinPaiActivity extends Activity {
	private ImageView IV_back;
	private PullToRefreshListView listview;
	private List<PinPaiEntity> list;
	private MyPinPaiReceiver receiver;
	/**
	 * Never changed in this class, so the first load and every refresh request page 1.
	 */
	private int page = 1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_milk_pin_pai);
		setViews();
		//动态注册广播
		receiver = new MyPinPaiReceiver();
		// Registered before getPinPaiFromNet runs, so a reply broadcast sent after the request
		// finds a receiver listening.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dingnai.selectPinPai");
		registerReceiver(receiver, filter);
		//请求品牌列表
		getPinPaiFromNet();
		addListener();
	}
	/**
	 * 设置控件
	 */
	private void setViews() {
		((TextView)findViewById(R.id.top_title)).setText(R.string.choose_Milk_PinPai);
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		listview = (PullToRefreshListView) findViewById(R.id.select_milk_pinpai);
	}
	
	/**
	 * 品牌列表信息
	 */
	private void getPinPaiFromNet() {
		getPinPaiMethodFromNet(page);
	}
	
	/**
	 * 从网络获取品牌列表信
	 */
	private void getPinPaiMethodFromNet(int page) {
		Factory factory = new Factory();
		ISelectedPinPai iSelectedPinPai = factory.newSelectedPinPaiInstance();
		// Any return value is unused; the list comes back through the broadcast handled by
		// MyPinPaiReceiver.
		iSelectedPinPai.getPinPaiList(page);
	}
	/**
	 *设置监听 
	 */
	private void addListener() {
		
		//点击listview 之后 的事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				//切换到填写订单中
				getResultToFromselect(position-1);
			}
		});
		//下拉刷新
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header's last-updated label with the current date and time, in
				// abbreviated form, before requesting again.
				String label = DateUtils.formatDateTime(getApplicationContext(), 
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//从网络获取
				getPinPaiFromNet();
			}
		});
		//返回键监听
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_milk_pin_pai, menu);
		return true;
	}
	@Override
	protected void onDestroy() {
		//取消注册广播接收者
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	/**
	 * 更新品牌listview界面
	 */
	public void upDatePinPaiList() {
		SelectPinPaiAdapter adapter = new SelectPinPaiAdapter(this,list);
		listview.setAdapter(adapter);
	}
	/**
	 * 从品牌列表中获取返回结果（有的奶品品牌）
	 * @param position 
	 */
	public void getResultToFromselect(int position) {
		//获取当前选中的品牌
		PinPaiEntity selectPP = list.get(position);
		// The caller reads result code 103 and the SELECTED_PIN_PAI extra. The position was
		// already reduced by one in the click listener to skip the first row.
		Intent intent = new Intent();
		intent.putExtra("SELECTED_PIN_PAI", selectPP);
		//将打包的值返回给上一个页面
		setResult(103, intent);
		finish();
	}
	
	//-----------------------------广播接收者---------------------------------------------------
	/**
	 * 自定义品牌列表广播接收者
	 * @ClassName: MyPinPaiReceiver
	 * @Description: 品牌列表广播接收者
	 */
	class MyPinPaiReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// A missing pin_pai_list extra counts as a failed load: the spinner stops, a toast
			// shows and the previous list stays.
			JsonPinPai json = (JsonPinPai) intent.getSerializableExtra("pin_pai_list");
			if (json == null) {// 获取失败
				listview.onRefreshComplete();
				Toast.makeText(getApplicationContext(), "网络加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// list is replaced only here, so item clicks index whatever the last successful
			// broadcast delivered.
			list = json.getList();
			LogUtil.i("tag",list.toString());
			listview.onRefreshComplete();
			// 更新listview界面
			upDatePinPaiList();
		}
	}
}
