/*
 * Builds a milk order on one screen. The intent supplies a goods wrapper whose item seeds the
 * selection, and pickers started with request codes return the send mode, milk list, address and
 * brand through onActivityResult. Every change to the day count, period tab or item quantity
 * reruns updateOrderMilkMessage, which recomputes buy quantities and the rounded total in
 * order_price. Confirming checks the required fields and posts ids, quantities and order details
 * through the factory's commit object. MyOrderReceiver then handles the "com.dingnai.commit_order"
 * broadcast, closes the progress dialog and, on code 1001, opens the order detail screen and
 * finishes.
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
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.order_milk.adapter.FasterOrder_SelectedMilk_LvAdapter;
import com.tordaro.order_milk.adapter.OrderMilk_HuiZong_LvAdapter;
import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.ICommitOrderForNet;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.GoodsMessageListing;
import com.tordaro.order_milk.entity.JsonOrderTotle;
import com.tordaro.order_milk.entity.OrderTotle;
import com.tordaro.order_milk.entity.PinPaiEntity;
import com.tordaro.order_milk.entity.SendModel;
import com.tordaro.order_milk.entity.UserAddressEntity;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.view.ListViewForScrollView;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 此界面为快速下单和一对一下单响应的界面
 * 功能：实现快速下单
 * 
 */
public class ToOrderActivity extends Activity {
	private TextView Title_Name;
	private TextView TV_PinPai;
	private TextView TV_PinZhong;
	private TextView oneMonth_TV;
	private TextView TwoMonth_TV;
	private TextView ThreeMonth_TV;
	private TextView HalfYear_TV;
	private ImageView IV_back;
	private ImageView IV_add;
	private ImageView IV_jian;
	private TextView TV_tianshu;
	private TextView TV_milk_tianshu;
	private TextView TV_milk_price;
	private ImageView image_selected_type;
	private TextView TV_address;// 配送地址
	private ListViewForScrollView listView;
	private ListViewForScrollView LV_select_milk;
	private LinearLayout Choose_Milk_Type;
	private LinearLayout Choose_Milk_PinPai;
	private LinearLayout Choose_Sending_Model;
	private LinearLayout Choose_My_Address;
	private TextView TV_Send_Model;
	private ImageButton IB_Sure_Order;
	private FasterOrder_SelectedMilk_LvAdapter adapter;// 选择的牛奶的list适配器
	/**
	 * Row item last tapped in the quantity list, set by adapterListener.getChangeMilk before it is
	 * changed.
	 */
	public GoodsData changeMilk;
	/**
	 * Replaced as a whole by the list returned from the type picker, so adapters are rebuilt over
	 * the current object rather than kept.
	 */
	private ArrayList<GoodsData> select_list = new ArrayList<GoodsData>();// 选择牛奶的list
	/**
	 * The plus button stops at 365 and the minus button at 10; the period tabs set 30, 60, 90 or
	 * 365, and the default 30 matches tab 0, which setViews selects.
	 */
	private int order_milk_tian = 30;// 要把牛奶的为定的天数最少十天
	private int pinpai_id;// 品牌id 服务器返回的
	private String PinPai_name;// 品牌名称 服务器返回的
	private String startTime = "";// 派送时间
	private GoodsMessageListing goodMessage;// 如果是一对一下单或者快速下单就需要一个一对一下单的牛奶对象
	private SendModel sendType;// 当前选择的派送方式
	private UserAddressEntity CurrentAddress;// 当前默认的地址
	private String current_order_time;// 下单的时间

	/**
	 * Rounded to two decimals by updateOrderMilkMessage; while it is 0, CheckcompletionOrder
	 * refuses to submit.
	 */
	private double order_price;// 订单的价格
	private GoodsData milk;
	private String title;
	private MyOrderReceiver receiver;

	// 订牛奶为定的时间 三十天 六十天 九十天 一年
	private TextView textViews[] = new TextView[4];

	/**
	 * Request codes for the pickers; onActivityResult accepts a result only when resultCode is 103
	 * and data is present.
	 */
	private static final int CHOICE_SEND_MODEL = 10;// 选择派送方式
	private static final int SELECT_MILK_TYPE = 11;// 选择牛奶种类
	private static final int SELECT_SEND_ADDRESS = 12;// 选择送货地址
	private static final int CHOICE_MILK_PINGPAI = 13;// 选择牛奶品牌

	/**
	 * Index in textViews of the period tab that stays selected; selectedIndex is the tab just
	 * tapped, and MyListener compares the two.
	 */
	private int currentIndex;// 代表当前选中的textView
	private int selectedIndex;// 选择了那个textView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_faster_order);
		// Reads the title, which chooses the mode, and the goods wrapper; the item starts at
		// quantity 1, and its brand name becomes PinPai_name.
		try {
			// 获取当前标题
			Intent intent = getIntent();
			title = intent.getStringExtra("current_name");
			goodMessage = (GoodsMessageListing) intent
					.getSerializableExtra("current_milk_message");
			milk = goodMessage.getData();
			milk.setG_num(1);
			PinPai_name = milk.getB_name();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no logged-in user the login screen is opened, but this screen still finishes
		// building.
		if (SysApplication.getInstance().CurrentUser == null) {
			Tools.toLogin(this);
		}
		setViews();
		// Registered here and unregistered in onDestroy, so commit results are handled only while
		// this activity exists.
		receiver = new MyOrderReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dingnai.commit_order");
		registerReceiver(receiver, filter);

		// Runs after setViews because the listeners are attached to views found there.
		addListener();

	}

	// 加载控件
	private void setViews() {
		Title_Name = (TextView) findViewById(R.id.faster_order_TV_title);
		Title_Name.setText(title);
		ImageView image_right = (ImageView) findViewById(R.id.order_top_right);// 顶部的图片
		image_selected_type = (ImageView) findViewById(R.id.IV_select_pinzhong);
		TV_PinPai = (TextView) findViewById(R.id.faster_order_TV_PinPai);
		TV_PinZhong = (TextView) findViewById(R.id.faster_order_TV_PinZhong);
		oneMonth_TV = (TextView) findViewById(R.id.faster_order_TV_OneMonth);
		TwoMonth_TV = (TextView) findViewById(R.id.faster_order_TV_TwoMonth);
		ThreeMonth_TV = (TextView) findViewById(R.id.faster_order_TV_ThreeMonth);
		HalfYear_TV = (TextView) findViewById(R.id.faster_order_TV_HalfYear);
		textViews[0] = oneMonth_TV;
		textViews[1] = TwoMonth_TV;
		textViews[2] = ThreeMonth_TV;
		textViews[3] = HalfYear_TV;

		// Tab 0 (30 days) starts selected to match the default order_milk_tian.
		textViews[0].setSelected(true);// 展开第一个textView

		LV_select_milk = (ListViewForScrollView) findViewById(R.id.faster_order_LV_selected_milk);

		IV_back = (ImageView) findViewById(R.id.faster_order_IV_back);
		IV_add = (ImageView) findViewById(R.id.faster_order_IV_Add);
		IV_jian = (ImageView) findViewById(R.id.faster_order_IV_jian);

		TV_tianshu = (TextView) findViewById(R.id.faster_order_TV_tianshu);// 默认的定牛奶的天数
		TV_tianshu.setText(order_milk_tian + "");

		Choose_Sending_Model = (LinearLayout) findViewById(R.id.choose_sending_model);// 选择派送方式的模式布局
		Choose_Milk_Type = (LinearLayout) findViewById(R.id.choose_milk_type);// 选择牛奶种类的布局
		Choose_Milk_PinPai = (LinearLayout) findViewById(R.id.choose_milk_pinpai);// 选择牛奶品牌

		Choose_My_Address = (LinearLayout) findViewById(R.id.OrderView_LL_SelectAddress);// 选择我的地址
		IB_Sure_Order = (ImageButton) findViewById(R.id.Order_View_IB_Sure_order);// 确认订单
		TV_Send_Model = (TextView) findViewById(R.id.OrderView_TV_selectd_Model);// 选择的配送方式
		TV_milk_tianshu = (TextView) findViewById(R.id.order_milk_TV_milk_day);// 选择的天数
		TV_milk_price = (TextView) findViewById(R.id.order_milk_TV_milk_price);// 总共的价格

		TV_address = (TextView) findViewById(R.id.faster_order_TV_address);// 配送地址
		listView = (ListViewForScrollView) findViewById(R.id.milk_message_LV_type);// 设置牛奶的类别

		// 如果是去下单 就隐藏右边的图片
		if (title.equals("去下单")) {
			image_right.setVisibility(View.INVISIBLE);
			pinpai_id = milk.getB_id();
			upDateMilkView();
		} else if (title.equals("快速下单")) {
			currentFasterOrderListener();
		}

	}

	private void upDateMilkView() {
		if (milk != null) {
			TV_PinPai.setText(PinPai_name);
			TV_PinZhong.setText(milk.getG_title());
			// The passed milk becomes the only entry, so the quantity list and the total show it
			// right away.
			this.select_list.add(milk);// 显示选择的牛奶
			showSelectMilk();

			updateOrderMilkMessage();

		}
	}

	// 显示选择的牛奶
	private void showSelectMilk() {
		// A new adapter is built on every call because select_list may be a new object, and the
		// quantity listener must be attached to each new adapter.
		adapter = new FasterOrder_SelectedMilk_LvAdapter(this, select_list);
		LV_select_milk.setAdapter(adapter);
		adapterListener listener = new adapterListener();
		adapter.setListener(listener);// 设置当前的监听

	}

	// 设置监听
	private void addListener() {
		// 设置定牛奶日期的监听
		MyListener listener = new MyListener();
		for (TextView tv_times : textViews) {
			tv_times.setOnClickListener(listener);// 添加监听
		}

		IV_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		IV_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At 365 the count stays put. The period tab selection is not changed by this
				// button.
				if (order_milk_tian < 365) {
					order_milk_tian += 1;
				} else if (order_milk_tian == 365) {
					order_milk_tian = 365;
				}
				TV_tianshu.setText(order_milk_tian + "");
				// 更新订单信息
				if (select_list.size() != 0) {
					updateOrderMilkMessage();
				}

			}
		});
		IV_jian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 更新订牛奶的天数 最少十天
				if (order_milk_tian > 10) {
					order_milk_tian -= 1;

				} else if (order_milk_tian == 10) {
					order_milk_tian = 10;
					Tools.showInfo(ToOrderActivity.this, "您好，我们的最低起订天数为10天");
				}

				TV_tianshu.setText(order_milk_tian + "");// 显示订购牛奶的天数
				// 更新订单信息
				if (select_list.size() != 0) {
					updateOrderMilkMessage();
				}

			}
		});
		// 选择配送方式
		Choose_Sending_Model.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplication(),
						SelectSendModelActivity.class);
				// The earlier start time is passed so the picker can show what was chosen before.
				intent.putExtra("selected_time", startTime);// 传递之前选择的日期
				startActivityForResult(intent, CHOICE_SEND_MODEL);
			}
		});
		// 选择我的地址
		Choose_My_Address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),
						MyAddressActivity.class);
				intent.putExtra("current_request", 218);

				startActivityForResult(intent, SELECT_SEND_ADDRESS);
			}
		});
		IB_Sure_Order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckcompletionOrder();
			}
		});
		image_selected_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),
						SelectedMilkTypeActivity.class);
				// The current list and brand id travel in a Bundle stored under the extra
				// "current_milk_list".
				Bundle bundle = new Bundle();
				bundle.putSerializable("current_milk_list", select_list);
				bundle.putInt("pin_pai_id", pinpai_id);
				intent.putExtra("current_milk_list", bundle);
				startActivityForResult(intent, SELECT_MILK_TYPE);
			}
		});

	}

	// 如果是快速下单的话 需要的监听
	private void currentFasterOrderListener() {
		// 选择品牌
		Choose_Milk_PinPai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(),
						SelectMilkPinPaiActivity.class);
				startActivityForResult(intent, CHOICE_MILK_PINGPAI);

			}
		});
		// 选择牛奶的类别
		Choose_Milk_Type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type picker needs PinPai_name set, either from the passed goods or from the
				// brand picker; pinpai_id goes along with the current list.
				if (PinPai_name != null) {
					Intent intent = new Intent(getApplication(),
							SelectedMilkTypeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("current_milk_list", select_list);
					bundle.putInt("pin_pai_id", pinpai_id);
					intent.putExtra("current_milk_list", bundle);
					startActivityForResult(intent, SELECT_MILK_TYPE);

				} else {
					Toast.makeText(getApplicationContext(), "请先选择品牌",
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	// 检查订单是否相关的信息是否完善
	protected void CheckcompletionOrder() {
		// Submission needs at least one milk, an address, a start time, a send mode and a non-zero
		// price; otherwise only a toast is shown.
		if (select_list.size() != 0 && CurrentAddress != null
				&& startTime != null && sendType != null && order_price != 0) {
			getOrderFromNet();// 向网络提交订单
		} else {
			Toast.makeText(this, "请先完善订单", Toast.LENGTH_LONG).show();
		}
	}

	// 向网络提交订单
	protected void getOrderFromNet() {
		Tools.showProgressDialog(this, "正在提交...");
		ICommitOrderForNet orderForNet = Factory.newCommitOrderForNetInstance();

		StringBuffer StringTotleId = new StringBuffer();// 获取接口需要的
		StringBuffer StringTotleNum = new StringBuffer();
		// 获取当前选择的id和数量
		GoodsData goods;

		// Builds two comma-joined strings aligned by position; for example, ids 5 and 8 with
		// quantities 1 and 2 give "5," and "8," then "1,2,".
		for (int i = 0; i < select_list.size(); i++) {
			goods = select_list.get(i);
			StringTotleId.append(goods.getG_id() + ",");
			StringTotleNum.append(goods.getG_num() + ",");
		}

		String id = StringTotleId.toString();
		String num = StringTotleNum.toString();
		// Cuts the trailing comma, giving "5,8"; this assumes a non-empty list, which
		// CheckcompletionOrder guarantees.
		String goods_id = id.substring(0, id.length() - 1);
		String goods_num = num.substring(0, num.length() - 1);

		RequestParams params = new RequestParams();
		params.put("g_id", goods_id);
		params.put("g_num", goods_num);
		params.put("order_money", order_price);// 设置订单的价格
		params.put("c_id", SysApplication.getInstance().CurrentUser.getId());// 设置当前用户的id
		params.put("method_id", sendType.getDm_id());// 设置配送方式
		params.put("ua_id", CurrentAddress.getUa_id());// 设置地址id
		params.put("starttime", startTime);// 设置订单的开始时间
		params.put("delivery_day", order_milk_tian);

		// The progress dialog opened above is closed by MyOrderReceiver when a commit broadcast
		// arrives.
		orderForNet.getCreateOrderFromNet(params);// 提交订单
	}

	// 更新订单中的牛奶信息
	private void updateOrderMilkMessage() {
		double total_price = 0;
		// For each item, buy_num is the quantity times the days, and the total adds price ×
		// quantity × days; for example, price 2.5, quantity 2 and 30 days give buy_num 60 and
		// 150.0 toward the total.
		for (GoodsData milk : select_list) {
			milk.setBuy_num(milk.getG_num() * order_milk_tian);
			total_price = total_price + milk.getG_price() * milk.getG_num()
					* order_milk_tian;
		}

		// The summary list adapter is rebuilt each time so it picks up the new buy_num values.
		OrderMilk_HuiZong_LvAdapter Messageadapter = new OrderMilk_HuiZong_LvAdapter(
				ToOrderActivity.this, select_list);
		listView.setAdapter(Messageadapter);
		TV_milk_tianshu.setText("共" + order_milk_tian + "天");

		// Rounds half up to two decimals before display and submission, so 12.3456 becomes 12.35.
		BigDecimal bigValue = new BigDecimal(total_price);

		// 保留两位小数
		order_price = bigValue.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		String price = Tools.StringtWoPoint(order_price);
		TV_milk_price.setText("￥" + price);
	}

	// 接收看需要返回的结果 包括选择派送时间 和牛奶的种类 牛奶的品牌 和选择的地址
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or one with another result code leaves the state unchanged.
		if (data != null && resultCode == 103) {
			switch (requestCode) {
			case CHOICE_SEND_MODEL:
				startTime = data.getStringExtra("selected_time");
				current_order_time = data.getStringExtra("current_order_time");
				sendType = (SendModel) data.getSerializableExtra("selected_send_type");
				// 更新选择送货的时间
				TV_Send_Model.setText(startTime + "\n" + sendType.getTitle());
				break;
			case SELECT_MILK_TYPE:
				// The returned list replaces the old one; only a non-empty list refreshes the rows
				// and the total.
				select_list = (ArrayList<GoodsData>) data.getSerializableExtra("current_milk");
				if (select_list.size() != 0) {
					showSelectMilk();
					updateOrderMilkMessage();
				}
				break;
			case SELECT_SEND_ADDRESS:
				Bundle bundle = data.getBundleExtra("current_address");
				// The address arrives inside a Bundle extra and is shown as city, county and
				// detail joined without separators.
				CurrentAddress = (UserAddressEntity) bundle.get("current_address");
				LogUtil.i("tag", "tag===" + CurrentAddress.toString());
				String city = CurrentAddress.getUa_city();
				String quyu = CurrentAddress.getUa_county();
				String address = CurrentAddress.getUa_add_desc();
				TV_address.setText(city + quyu + address);
				break;
			case CHOICE_MILK_PINGPAI:
				PinPaiEntity currentPinPai = (PinPaiEntity) data
						.getSerializableExtra("SELECTED_PIN_PAI");
				// Only the brand id and name change here; the current milk list and total stay as
				// they were.
				pinpai_id = currentPinPai.getB_id();// 获取当前选择的id
				PinPai_name = currentPinPai.getB_name();
				TV_PinPai.setText(PinPai_name);
				break;

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.faster_order, menu);
		return true;
	}

	/**
	 * 类的描述：接收提交订单后的订单的对象接收器
	 * 
	 */
	class MyOrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog is closed first, whatever the outcome.
			Tools.closeProgressDialog();
			JsonOrderTotle jsonOrderTotle = (JsonOrderTotle) intent
					.getSerializableExtra("newOrder");// 获取数据
			// A missing order extra is treated as a failed request.
			if (jsonOrderTotle == null) {// 提交失败
				Tools.showInfo(ToOrderActivity.this, "网络加载失败");
				return;
			}
			// 1001 is the success code; IS_First is saved on the application before the detail
			// screen opens, and any other code is only logged.
			if (jsonOrderTotle.getCode() == 1001) {
				OrderTotle orderTotle = jsonOrderTotle.getList();
				SysApplication.getInstance().IS_First = orderTotle.getIs_first();
				LogUtil.i("tag", "启动订单详情界面");
				startOrderMessageMethord(orderTotle);// 启动界面

			} else {
				LogUtil.i("tag", jsonOrderTotle.getMsg());
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 开始启动新的界面
	public void startOrderMessageMethord(OrderTotle orderTotle) {
		Intent intent = new Intent(this, CurrentOrderMessageActivity.class);
		intent.putExtra("start_id", 111);// 要规划 启用那个Activity 订单的话 就是
											// 111
		intent.putExtra("current_order", orderTotle);
		startActivity(intent);
		// Finishing keeps Back from returning to the order that was just submitted.
		finish();

	}

	/**
	 * 类的描述：选择订购天数的监听
	 * 
	 */
	class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Maps the tapped tab's id to its index in textViews.
			switch (v.getId()) {
			case R.id.faster_order_TV_OneMonth:
				selectedIndex = 0;
				break;
			case R.id.faster_order_TV_TwoMonth:
				selectedIndex = 1;
				break;
			case R.id.faster_order_TV_ThreeMonth:
				selectedIndex = 2;
				break;
			case R.id.faster_order_TV_HalfYear:
				selectedIndex = 3;
				break;
			}

			// Tapping the tab that is already selected falls back to tab 0 and 30 days. For
			// example, tapping the selected 60-day tab again leaves tab 0 selected with 30 days,
			// and tapping the selected tab 0 leaves it selected.
			if (textViews[selectedIndex].isSelected()) {// 如果已经打开就
				textViews[selectedIndex].setSelected(false);// 关闭

				order_milk_tian = 30;
				// 折叠

				textViews[0].setSelected(true);// 展
				currentIndex = 0;
				TV_tianshu.setText(order_milk_tian + "");// 重新设置默认的天数

			} else {
				// Selects the new tab and sets its preset day count; the previously selected tab
				// is cleared only when it is a different tab.
				textViews[selectedIndex].setSelected(true);// 打开
				switch (selectedIndex) {
				case 0:
					order_milk_tian = 30;
					break;
				case 1:
					order_milk_tian = 60;
					break;
				case 2:
					order_milk_tian = 90;
					break;
				case 3:
					order_milk_tian = 365;
					break;
				}

				TV_tianshu.setText(order_milk_tian + "");// 重新设置默认的天数

				if (selectedIndex != currentIndex) {// 如果 之前的不相等
					textViews[currentIndex].setSelected(false);
					currentIndex = selectedIndex;
				}
			}

			// 如果牛奶的条件不为空的时候 刷新数据
			if (select_list.size() != 0) {
				updateOrderMilkMessage();// 更新信息
			} else {
				Toast.makeText(getApplication(), "请先选择品种", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	/**
	 * 类的描述：选择牛奶的数量的监听
	 * 
	 */
	class adapterListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Each row's plus and minus views carry their row position as an Integer tag.
			switch (v.getId()) {
			case R.id.milk_IV_jian:
				getChangeMilk(v);
				int Jianfen = changeMilk.getG_num();
				// Decrements while the result is at least 1. At 0, the quantity is held at 1 when
				// a goods wrapper exists; otherwise the item is removed and the type text cleared.
				// For example, quantity 1 with a wrapper stays 1.
				if (--Jianfen >= 1) {
					changeMilk.setG_num(Jianfen);
				} else if (goodMessage != null && Jianfen == 1) {
					changeMilk.setG_num(Jianfen);
				} else if (goodMessage != null && Jianfen == 0) {
					Jianfen = 1;
					changeMilk.setG_num(Jianfen);
				} else if (Jianfen == 0) {
					select_list.remove(changeMilk);
					TV_PinZhong.setText("");
				}
				adapter.notifyDataSetChanged();
				updateOrderMilkMessage();
				break;
			case R.id.milk_IV_Add:
				getChangeMilk(v);
				int Addfen = changeMilk.getG_num();
				// Quantity has no upper limit here.
				++Addfen;
				changeMilk.setG_num(Addfen);
				adapter.notifyDataSetChanged();
				// 更新牛奶的信息
				updateOrderMilkMessage();
				break;
			}
		}

		private void getChangeMilk(View v) {
			// The tag must be the Integer row position set by the adapter.
			int position = (Integer) v.getTag();
			changeMilk = select_list.get(position);
		}

	}

}
