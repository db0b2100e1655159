/*
 * Shows the details of one milk-delivery order handed over by the previous screen, and lets the
 * user open the review screen or send a "like" for the delivery person. onCreate binds the views,
 * reads the OrderMessage and request code from the Intent, sets default status labels, then calls
 * upDateView, which fills every field and the goods list through updateListview. The click
 * listeners are attached last and read the same orderMessage field. getZanNet posts the customer
 * and shopper ids to the server and reports the JSON result with Tools.showInfo.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.adapter.SendingLV_Adapter;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.entity.OrderEntityNew;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.view.ListViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class SendingOrderMessageActivity extends Activity {

	private ImageView IV_back;

	/**
	 * Holds the order and its goods list for the whole screen; the listeners and getZanNet read
	 * the shopper id from it when clicked.
	 */
	protected OrderMessage orderMessage;

	private TextView order_num;

	private TextView TV_shouhuoren;

	private TextView TV_Address;

	private TextView TV_naizhan;

	private TextView TV_send_persion;

	private TextView TV_totalDays;

	private TextView TV_sendModel;

	private TextView TV_send_Time;

	private TextView TV_OrderPrice;

	private TextView TV_Order_status;

	private ListViewForScrollView listview;

	private int order_ID;

	private TextView TV_order_Time;

	private TextView TV_payMethord;

	private TextView TV_order_zhuangtai;

	private TextView TV_realMoney;

	private TextView TV_title;
	private TextView TV_youhuijuan;

	/**
	 * Request code from the caller, 0 when absent; upDateView only picks detailed status wording
	 * when it is 103 or 100.
	 */
	private int current_id;

	/**
	 * Shortcut to orderMessage.getCurrentorder(), set once in onCreate and read by upDateView.
	 */
	private OrderEntityNew curentOrder;

	private TextView TV_PingLun;

	private RelativeLayout zanyige;

	private LinearLayout LL_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_order_message);
		// Views must be bound first, because the try block below and upDateView write to them.
		setviews();
		// 读取上一页传来的订单数据并显示
		try {
			Intent intent = this.getIntent();
			// The same Intent also carries the serialized OrderMessage, under the key "order_id".
			current_id = intent.getIntExtra("current_request", 0);
			orderMessage = (OrderMessage) intent
					.getSerializableExtra("order_id");
			curentOrder = orderMessage.getCurrentorder();
			// These labels are only defaults: for an order that is not cancelled, upDateView may
			// replace them depending on current_id and is_pause. Both branches hide the bottom
			// bar.
			if (curentOrder.getStatus() != -1) {// 订单未取消
				LL_bottom.setVisibility(View.GONE);
				TV_Order_status.setText("已完成");
				TV_order_zhuangtai.setText("已完成");
			} else {// 订单取消了
				LL_bottom.setVisibility(View.GONE);
				TV_Order_status.setText("已取消");
				TV_order_zhuangtai.setText("已取消");
			}
			Log.i("tag", "" + order_ID);
			upDateView();
		} catch (Exception e) {
		}
		// Listeners are attached even when reading the Intent threw, for example when the extra is
		// missing and orderMessage stays null; the catch keeps the layout's default texts in that
		// case.
		addListener();
	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TV_PingLun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AdviceToUsActivity.class);
				intent.putExtra("shopper_id", orderMessage.getCurrentorder()
						.getShopper_id());
				// The review screen receives the shopper id together with the fixed value 444
				// under "current_name".
				intent.putExtra("current_name", 444);
				startActivity(intent);
			}
		});
		zanyige.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getZanNet();
			}
		});
	}

	/**
	 * Fills the text fields from curentOrder and then rebuilds the goods list. Staff and
	 * delivery-person lines are written only when both name and mobile are non-null; otherwise the
	 * layout text stays.
	 */
	protected void upDateView() {
		order_num.setText(curentOrder.getOrder_sn());
		TV_shouhuoren.setText(curentOrder.getUsername() + "\t"
				+ curentOrder.getMobile());
		TV_Address.setText(curentOrder.getAddress());
		String manage_mobile = curentOrder.getManage_mobile();
		String manage_name = curentOrder.getManage_name();
		if (manage_mobile != null && manage_name != null) {
			TV_naizhan.setText(manage_name + "\t" + manage_mobile);
		}

		String Shopper_mobile = curentOrder.getShopper_mobile();
		String Shopper_name = curentOrder.getShopper_name();
		if (Shopper_mobile != null && Shopper_name != null) {
			TV_send_persion.setText(Shopper_name + "\t" + Shopper_mobile);
		}
		TV_totalDays.setText(curentOrder.getDelivery_day() + "天");
		TV_sendModel.setText(curentOrder.getMethod());
		TV_send_Time.setText(curentOrder.getStart_time() + "到"
				+ curentOrder.getFinish_time());
		double ordermoney = curentOrder.getOrder_money();
		double realMoney = curentOrder.getReal_money();
		TV_OrderPrice.setText(Tools.StringtWoPoint(ordermoney) + "元");
		// 优惠卷
		int youhui_id = curentOrder.getQnum();
		if (youhui_id != 0) {
			TV_youhuijuan.setText(orderMessage.getQnum() + "元");
		} else {
			TV_youhuijuan.setText("未使用");
		}
		int is_pause = curentOrder.getIs_pause();
		Log.i("tag", "is pause===" + is_pause);
		// Status -1 marks a cancelled order, which always shows "0.0 元" paid. For other orders the
		// real amount is shown and the labels depend on current_id and is_pause. For example,
		// current_id 103 with is_pause 1 shows "已暂停" in both labels. Any other current_id, or an
		// is_pause outside 0–3, keeps the "已完成" set in onCreate.
		if (curentOrder.getStatus() != -1) {// 订单未取消
			TV_realMoney.setText(Tools.StringtWoPoint(realMoney) + "元");
			if (current_id == 103) {
				if (is_pause == 0) {
					TV_Order_status.setText("配送中");
					TV_order_zhuangtai.setText("配送中");
				} else if (is_pause == 1) {
					TV_Order_status.setText("已暂停");
					TV_order_zhuangtai.setText("已暂停");
				} else if (is_pause == 2) {
					TV_Order_status.setText("申请暂停中");
					TV_order_zhuangtai.setText("申请暂停中");
				} else if (is_pause == 3) {
					TV_Order_status.setText("申请配送中");
					TV_order_zhuangtai.setText("申请配送中");
				}
			} else if (current_id == 100) {
				if (is_pause == 0) {
					TV_Order_status.setText("待配送");
					TV_order_zhuangtai.setText("待配送");
				} else if (is_pause == 1) {
					TV_Order_status.setText("已暂停");
					TV_order_zhuangtai.setText("已暂停");
				} else if (is_pause == 2) {
					TV_Order_status.setText("申请暂停中");
					TV_order_zhuangtai.setText("申请暂停中");
				} else if (is_pause == 3) {
					TV_Order_status.setText("申请配送中");
					TV_order_zhuangtai.setText("申请配送中");
				}
			}

		} else {
			TV_realMoney.setText("0.0 元");
		}
		TV_order_Time.setText(curentOrder.getOrderstime());
		TV_payMethord.setText(curentOrder.getPay_style());
		updateListview();

	}

	/**
	 * Builds a new adapter on each call from the goods list carried by orderMessage. getGoods is
	 * cast to ArrayList with a raw type.
	 */
	private void updateListview() {
		ArrayList<GoodsData> list = (ArrayList) orderMessage
				.getGoods();
		SendingLV_Adapter adapter = new SendingLV_Adapter(this, list);
		listview.setAdapter(adapter);
	}

	private void setviews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText("查看订单");
		listview = (ListViewForScrollView) findViewById(R.id.sending_LV_order_milk);
		order_num = (TextView) findViewById(R.id.sending_order_message_TV_OrderNum);
		TV_shouhuoren = (TextView) findViewById(R.id.sending_order_message_User_name_num);
		TV_Address = (TextView) findViewById(R.id.sending_order_message_TV_address);
		TV_naizhan = (TextView) findViewById(R.id.sending_order_message_TV_nai_zhan);
		TV_send_persion = (TextView) findViewById(R.id.sending_order_message_TV_Send_persion);
		TV_totalDays = (TextView) findViewById(R.id.sending_order_message_TV_tianshu);
		TV_sendModel = (TextView) findViewById(R.id.sending_order_message_TV_sendMothed);
		TV_send_Time = (TextView) findViewById(R.id.sending_order_message_TV_send_time);
		TV_OrderPrice = (TextView) findViewById(R.id.sending_order_message_TV_Order_price);
		TV_Order_status = (TextView) findViewById(R.id.sending_order_message_TV_Order_status);
		TV_realMoney = (TextView) findViewById(R.id.sending_order_real_money);
		TV_youhuijuan = (TextView) findViewById(R.id.sending_order_youhuijuan_status);
		TV_order_Time = (TextView) findViewById(R.id.sending_order_message_TV_Order_time);
		TV_payMethord = (TextView) findViewById(R.id.sending_order_message_TV_Pay_methord);
		TV_order_zhuangtai = (TextView) findViewById(R.id.sending_order_message_TV_status);
		TV_PingLun = (TextView) findViewById(R.id.qu_ping_lun);
		zanyige = (RelativeLayout) findViewById(R.id.zanyige);
		LL_bottom = (LinearLayout) findViewById(R.id.bottom_orderMessage);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.order_message, menu);
		return true;
	}

	/**
	 * Posts the current user's id as c_id and the order's shopper id to the shopperLoveAdd
	 * endpoint on SysApplication.SERVER. The response is handled asynchronously by the handler
	 * below.
	 */
	protected void getZanNet() {

		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=shopperLoveAdd";
		RequestParams params = new RequestParams();
		params.put("c_id", SysApplication.getInstance().CurrentUser.getId());
		params.put("shopper_id", orderMessage.getCurrentorder().getShopper_id());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				// The body is decoded with the platform default charset and then parsed by Gson
				// into a JsonAdvice.
				String json = new String(responseBody);
				Log.i("tag", "this is sending back===" + json);
				Gson gson = new Gson();
				JsonAdvice jsonMessage = gson.fromJson(json,
						new TypeToken<JsonAdvice>() {
						}.getType());
				int resultId = jsonMessage.getCode();
				// Result code 1001 counts as success. Any other code shows the server's own msg
				// text instead.
				if (resultId == 1001) {
					Tools.showInfo(SendingOrderMessageActivity.this, "点赞成功");
				} else {
					String msg = jsonMessage.getMsg();
					Tools.showInfo(SendingOrderMessageActivity.this, msg);
				}

			}

			// Called for HTTP errors or when no response arrives; the status code and body are
			// ignored.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Tools.showInfo(SendingOrderMessageActivity.this, "点赞失败");

			}
		});
	}
}
