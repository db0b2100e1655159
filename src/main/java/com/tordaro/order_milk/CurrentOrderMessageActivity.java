/*
 * Shows one unpaid order, lets the user pick a coupon, and pays the order. onCreate fills `order`,
 * `goods` and `o_id` from one of two launch extras before setViews reads them. Paying is
 * asynchronous: toPayOrder sends the request through Factory, and the outcome comes back as a
 * broadcast on the same action NetToPayOrderBiz sends. MyPayReceiver handles that broadcast; it is
 * registered in onCreate and unregistered in onDestroy. A coupon comes back through
 * onActivityResult, which only changes the shown coupon and price.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.order_milk.adapter.CurrentOrder_LvAdapter;
import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.OrderEntityNew;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.entity.OrderTotle;
import com.tordaro.order_milk.entity.YouHuiJuan;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.view.ListViewForScrollView;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 订单支付界面：显示订单，选择优惠券，去付款
 * start_id 111：刚提交的订单（current_order，OrderTotle）
 * start_id 222：待付款或续单的订单（will_pay_order，OrderMessage；o_id）
 */
public class CurrentOrderMessageActivity extends Activity {
	/**
	 * Request code sent with startActivityForResult and checked again in onActivityResult; the two
	 * sides only need to agree on it.
	 */
	private static final int SELECT_YOU_HUI_JUAN = 20;// 选择优惠券

	private ImageView IV_back;
	private TextView TV_title;
	private TextView TV_orderNumber;
	private TextView TV_shouhuoren;
	private TextView TV_address;
	private TextView TV_time;
	private TextView TV_youhui_price;
	private TextView TV_total_price;
	private TextView TV_state;// 支付的结果
	private LinearLayout LL_youhui;
	private ImageView IV_toPay;
	private ListViewForScrollView listView;

	/**
	 * Source of every header text and of both prices; it must be set before setViews runs.
	 */
	private OrderEntityNew order;
	/**
	 * May be null, in which case setViews leaves the goods list without an adapter.
	 */
	private List<GoodsData> goods;
	/**
	 * Order id sent both to the coupon screen and to the pay request. In mode 111 it is built from
	 * order.getId(), so 57 becomes "57"; otherwise it is read as a string extra.
	 */
	private String o_id;
	/**
	 * Coupon label; it stays "未使用" for a new order and for an order whose qnum is 0.
	 */
	private String youhui = "未使用";
	/**
	 * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
	 */
	private MyPayReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listed in SysApplication so that exit or successPayExit can finish this screen.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_current_order);
		Intent intent = getIntent();
		// A missing start_id reads as 0, which falls into the else branch, as does any value other
		// than 111.
		if (intent.getIntExtra("start_id", 0) == 111) {
			OrderTotle orderTotle = (OrderTotle) intent.getSerializableExtra("current_order");
			order = orderTotle.getOrders();
			goods = orderTotle.getOrder_goods();
			o_id = order.getId() + "";
		} else {
			OrderMessage orderMessage = (OrderMessage) intent.getSerializableExtra("will_pay_order");
			order = orderMessage.getCurrentorder();
			goods = orderMessage.getGoods();
			o_id = intent.getStringExtra("o_id");
			if (order.getQnum() != 0) {// 已使用的优惠券的金额
				youhui = orderMessage.getQnum() + "元";
			}
		}
		setViews();
		// The receiver is registered before addListener enables the pay button, so a payment
		// result cannot arrive before it is listening.
		receiver = new MyPayReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dingnai.pay_order");
		registerReceiver(receiver, filter);
		addListener();
	}

	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText("订单支付");
		TV_orderNumber = (TextView) findViewById(R.id.current_order_view_TV_orderNumber);
		TV_shouhuoren = (TextView) findViewById(R.id.current_order_view_TV_shouhuoren);
		TV_address = (TextView) findViewById(R.id.current_order_view_TV_shouhuo_address);
		TV_time = (TextView) findViewById(R.id.current_order_view_TV_order_time);
		TV_youhui_price = (TextView) findViewById(R.id.current_order_view_TV_YouHuiJuan_price);
		TV_total_price = (TextView) findViewById(R.id.current_order_view_TV_order_Total_price);
		TV_state = (TextView) findViewById(R.id.current_order_view_TV_order_state);
		LL_youhui = (LinearLayout) findViewById(R.id.current_order_view_LL_selected_YouHuiJuan);
		IV_toPay = (ImageView) findViewById(R.id.Current_Order_View_IV_ToPay);
		listView = (ListViewForScrollView) findViewById(R.id.Current_Order_LV_order_milk);

		TV_orderNumber.setText("订单号：" + order.getOrder_sn());
		TV_shouhuoren.setText("收货人：" + order.getUsername() + "  " + order.getMobile());
		TV_address.setText("收货地址：" + order.getAddress());
		TV_time.setText("下单时间：" + order.getOrderstime());
		TV_youhui_price.setText(youhui);
		// The first price shown is real_money; after a coupon is picked, onActivityResult
		// recomputes it from order_money instead.
		showPrice(order.getReal_money());
		TV_state.setText("待支付");
		if (goods != null) {
			listView.setAdapter(new CurrentOrder_LvAdapter(this, goods, order));
		}
	}

	/**
	 * Single place that formats "实付款" with Tools.StringtWoPoint, shared by the initial display and
	 * the coupon update.
	 */
	private void showPrice(double price) {
		TV_total_price.setText("实付款：￥" + Tools.StringtWoPoint(price));
	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 选择优惠券，优惠券界面向服务器提交所选的优惠券
		LL_youhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrentOrderMessageActivity.this, MyNotice_YouHuiActivity.class);
				intent.putExtra("current_name", 4);
				// The whole serializable order travels under the key current_price.
				intent.putExtra("current_price", order);
				intent.putExtra("o_id", o_id);
				startActivityForResult(intent, SELECT_YOU_HUI_JUAN);
			}
		});
		IV_toPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPayOrder();
			}
		});
	}

	// 向服务器支付订单
	private void toPayOrder() {
		// The dialog stays up until MyPayReceiver gets an answer, because onReceive is what calls
		// closeProgressDialog.
		Tools.showProgressDialog(this, "正在支付...");
		RequestParams params = new RequestParams();
		params.put("o_id", o_id);
		// Needs a signed-in user, since c_id is taken from SysApplication's CurrentUser.
		params.put("c_id", SysApplication.getInstance().CurrentUser.getId() + "");
		Factory.newToPayOrderInstance().toPayOrder(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, another request code or missing data leaves the coupon and price as
		// they were.
		if (requestCode == SELECT_YOU_HUI_JUAN && resultCode == RESULT_OK && data != null) {
			YouHuiJuan youHuiJuan = (YouHuiJuan) data.getSerializableExtra("you_hui_juan");
			TV_youhui_price.setText(youHuiJuan.getVo_money() + "元");
			// The discount is taken from order_money and floored at zero: order_money 30 with a
			// coupon of 5 shows 25; with a coupon of 40 it shows 0.
			showPrice(Math.max(0, order.getOrder_money() - youHuiJuan.getVo_money()));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 类的描述：接收支付结果
	 */
	class MyPayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Tools.closeProgressDialog();
			String msg = intent.getStringExtra("msg");
			// Only code 1001 counts as paid. Any other code, including -1 for an unreachable
			// server, puts msg into the state text and a toast.
			if (intent.getIntExtra("code", -1) == 1001) {
				Tools.showInfo(getApplicationContext(), "支付成功");
				// 回到主界面时显示订单界面，并关闭其余的界面
				SysApplication.CAN_TO_ORDER = true;
				// Finishes this screen together with every other screen except a live main screen.
				SysApplication.getInstance().successPayExit();
			} else {
				TV_state.setText(msg);
				Tools.showInfo(CurrentOrderMessageActivity.this, msg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
