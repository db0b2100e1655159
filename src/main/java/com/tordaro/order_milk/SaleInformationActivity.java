/*
 * Loads the details of one goods item from the server by its id and lets the user go on to order
 * it. onCreate reads the Milk extra, binds the views and registers the receiver. It then sends the
 * request, so the reply cannot come back before the receiver is in place. MyGoodsMessageReceiver
 * stores the reply in `goodMessage` and shows it. The order button refuses to act until
 * `goodMessage` is set, then passes it on to ToOrderActivity.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.GoodsMessageListing;
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 奶品详情：从服务器获取奶品的详情并显示，可以去下单
 */
public class SaleInformationActivity extends Activity {
	private ImageView IV_back;
	private TextView TV_title;
	private TextView TV_name;
	private TextView TV_price;
	private TextView TV_jianjie;
	private ImageView IV_toOrder;
	private Milk milk;// 只用到它的g_id
	/**
	 * Null until the first reply arrives; the order button checks it before it does anything.
	 */
	private GoodsMessageListing goodMessage;
	private MyGoodsMessageReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_sale_information);
		milk = (Milk) getIntent().getSerializableExtra("current_milk");
		setViews();
		receiver = new MyGoodsMessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dingnai.goodsmessage");
		// Registered before getGoodsMessage sends the request, so the reply broadcast is not
		// missed.
		registerReceiver(receiver, filter);
		addListener();
		getGoodsMessage();
	}

	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText("奶品详情");
		TV_name = (TextView) findViewById(R.id.information_title);
		TV_price = (TextView) findViewById(R.id.information_TV_Price_xiang);
		TV_jianjie = (TextView) findViewById(R.id.information_TV_jianjie);
		IV_toOrder = (ImageView) findViewById(R.id.Information_IV_Now_To_Pay);
	}

	// 获取商品详情
	private void getGoodsMessage() {
		// Closed by MyGoodsMessageReceiver when the reply arrives.
		Tools.showProgressDialog(this, "正在加载...");
		RequestParams params = new RequestParams();
		// The id is sent as a string, so 12 is sent as "12".
		params.put("g_id", milk.getG_id() + "");
		Factory.newGetGoodsMessageInstance().getCurrentMilkMessae(params);
	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 去下单
		IV_toOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the order button from opening the order screen with no goods detail.
				if (goodMessage == null) {
					Tools.showInfo(SaleInformationActivity.this, "正在加载奶品信息");
					return;
				}
				Intent intent = new Intent(SaleInformationActivity.this, ToOrderActivity.class);
				intent.putExtra("current_name", "去下单");
				intent.putExtra("current_milk_message", goodMessage);
				startActivity(intent);
			}
		});
	}

	/**
	 * 类的描述：接收商品详情
	 */
	class MyGoodsMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Tools.closeProgressDialog();
			// Every broadcast replaces the stored detail, so the order screen always gets the
			// latest one.
			goodMessage = (GoodsMessageListing) intent.getSerializableExtra("goodsMessages");
			GoodsData data = goodMessage.getData();
			TV_name.setText(data.getG_title());
			// Price line: "￥", then the formatted g_price, a slash, then g_standard.
			TV_price.setText("￥" + Tools.StringtWoPoint(data.getG_price()) + " / " + data.getG_standard());
			TV_jianjie.setText("品牌：" + data.getB_name());
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
