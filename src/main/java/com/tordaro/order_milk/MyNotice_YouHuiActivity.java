/*
 * Shows either the user's messages or their coupons in one pull-to-refresh list, chosen by the
 * "current_name" extra: 3 shows messages and 4 shows coupons. Each load posts to the server,
 * parses the JSON reply with Gson and treats only code 1001 as success. On success it clears a
 * red-dot flag in shared preferences and broadcasts ACTION_RED_POINT. For coupons, a nonzero price
 * on the "current_price" order switches to that order's voucher endpoint, and tapping a coupon
 * asks the server to apply it before returning it to the caller. Pull-up paging only loads data in
 * coupon mode.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.adapter.MyNotice_LvAdapter;
import com.tordaro.order_milk.adapter.MyYouHuiJuan_LvAdapter;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.entity.JsonNotice;
import com.tordaro.order_milk.entity.JsonYouHuiJuan;
import com.tordaro.order_milk.entity.MyNotice;
import com.tordaro.order_milk.entity.OrderEntityNew;
import com.tordaro.order_milk.entity.YouHuiJuan;
import com.tordaro.order_milk.util.SharedPreferencesUtils;
import com.tordaro.order_milk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 *我的消息和优惠券
 */
public class MyNotice_YouHuiActivity extends Activity {

	private ImageView IV_back;
	private TextView TV_title;
	private PullToRefreshListView listview;
	/**
	 * Screen mode read from the "current_name" extra: 3 means messages and 4 means coupons. The
	 * default 0 loads nothing at start.
	 */
	private int ID_title;
	private List<MyNotice> notice_list = new ArrayList<MyNotice>();
	
	//--------优惠券--------------
	private ArrayList<YouHuiJuan> youhui_list;//优惠券的列表
	private MyYouHuiJuan_LvAdapter adapter;
	private OrderEntityNew selectOrder;
	protected YouHuiJuan currentItem;
	/**
	 * Holds only the page most recently fetched by pull-up; each such page is appended to the
	 * adapter, not kept here.
	 */
	private ArrayList<YouHuiJuan> list_temp = new ArrayList<YouHuiJuan>();
	/**
	 * Stays 0 unless the "current_price" order is present. A nonzero value both picks the
	 * per-order voucher endpoint and lets a tapped coupon be applied.
	 */
	private double Order_Price=0;
	/**
	 * Last coupon page requested. Pull-down resets it to 1 and each pull-up increments it before
	 * sending, so the first pull-up asks for page 2.
	 */
	private int page=1;
	//---------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_notice__you_hui);
		
		// The list view and the coupon adapter must exist before any request, because every
		// callback uses them.
		setViews();
		// An exception here, such as a missing order extra, keeps whatever was already read.
		// Without an order, Order_Price stays 0 and the coupon screen lists all of the user's
		// vouchers.
		try {
			Intent intent = getIntent();
			ID_title = intent.getIntExtra("current_name", 0);
			selectOrder = (OrderEntityNew) intent.getSerializableExtra("current_price");
			Order_Price = selectOrder.getOrder_money();
			
		} catch (Exception e) {
			
		}
		
		if(ID_title==3){
			TV_title.setText(R.string.My_notice);
			Tools.showProgressDialog(this, "正在加载消息...");
			getNoticeDate();//获取数据
		}else if(ID_title==4){
			TV_title.setText(R.string.youhuijuan);
			Tools.showProgressDialog(this, "正在优惠券...");
			getYouHuiJuanDate();
			add_YouHui_Listener();
		}
		
		
		IV_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		addListener();
	}

	private void addListener() {
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts from page 1, so the next pull-up continues at page 2.
				page = 1;
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						label);
				// Any mode other than 3 reloads coupons here.
				if(ID_title==3){
					getNoticeDate();//获取数据
				}else{
					getYouHuiJuanDate();
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 这里是获取数据的更多

				if(ID_title==4){
					getMoreYouHuiJuanDate();
				}else listview.onRefreshComplete();

			}

		});
	}
	
	private void getMoreYouHuiJuanDate() {

		AsyncHttpClient client = new AsyncHttpClient();
		
		String url = "";
		RequestParams params = new RequestParams();
		
		// Uses the same endpoint choice as getYouHuiJuanDate, so later pages continue the list
		// that was first loaded.
		if(Order_Price!=0){
			url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getKyVoucher";
			params.put("o_id", getIntent().getStringExtra("o_id"));
		}else {
			url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=VoucherList";
			params.put("UserId", SysApplication.getInstance().CurrentUser.getId());
		}
		
		// Pre-increment: with page at 1 the request carries 2, and page stays 2 for the next
		// pull-up.
		params.put("page", ++page);
		
		client.post(url, params, new AsyncHttpResponseHandler() {

			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				Tools.closeProgressDialog();
				listview.onRefreshComplete();
				
				String json = new String(responseBody);
				Gson gson = new Gson();
				JsonYouHuiJuan jsonYouHuiJuan = gson
						.fromJson(
								json,
								new TypeToken<JsonYouHuiJuan>() {
										
								}.getType());
				if (jsonYouHuiJuan.code == 1001) {
					
					list_temp = (ArrayList<YouHuiJuan>) jsonYouHuiJuan.list;
					
					sendBroadCastMyReceiver(10088);
					SharedPreferencesUtils.saveBoolean(MyNotice_YouHuiActivity.this, "youhuijuan", false);
					
					
					
					// Appends rather than replaces, so earlier pages stay visible.
					adapter.addData(list_temp);
					
				} 
				
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				listview.onRefreshComplete();
				Tools.closeProgressDialog();
			}
		});
		
		
		
		
		
	}

	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_title = (TextView) findViewById(R.id.top_title);
		
		listview = (PullToRefreshListView) findViewById(R.id.MyNotice_YouHui_LV);
		// BOTH enables pull-down and pull-up; outside coupon mode, pull-up stops at once.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		
		youhui_list = new ArrayList<YouHuiJuan>();
		// The coupon adapter is installed even on the message screen; upDateMy_Notice_ListView
		// later replaces it there.
		adapter = new MyYouHuiJuan_LvAdapter(this);
		listview.setAdapter(adapter);
		
	}

	private void add_YouHui_Listener() {

	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Click positions run one ahead of the coupon list, so position 1 maps to index 0
				// of youhui_list.
				currentItem = youhui_list.get(position-1);
				// Without an order price, tapping a coupon does nothing.
				if(Order_Price!=0){
					//选择优惠券
					Ask_net_YouHuiJuan();
					
					
				}
			}
		});
		
	}

	/**
	 * Reached only after the server accepts the coupon. It hands the chosen YouHuiJuan back under
	 * "you_hui_juan" with RESULT_OK and closes the screen.
	 */
	private void setResult() {
		Intent intent = new Intent();
		intent.putExtra("you_hui_juan", currentItem);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void upDateMy_Notice_ListView() {
		// A fresh adapter is built on every load, which swaps out whatever adapter the list held
		// before.
		MyNotice_LvAdapter adapter=new MyNotice_LvAdapter(this,notice_list);
		listview.setAdapter(adapter);
		listview.onRefreshComplete();
	}

	// 获取我的消息数据
	private void getNoticeDate() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getmymessage";
		RequestParams params = new RequestParams();
		params.put("uid", SysApplication.getInstance().CurrentUser.getId());
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Tools.closeProgressDialog();
				listview.onRefreshComplete();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				Tools.closeProgressDialog();
				String json = new String(responseBody);
				Gson gson = new Gson();
				JsonNotice jsonNotice = gson
						.fromJson(
								json,
								new TypeToken<JsonNotice>() {
								}.getType());
				// Any code other than 1001 shows the server's msg and leaves the list unchanged.
				if (jsonNotice.code == 1001) {
					notice_list = jsonNotice.list;
					// 10087 is sent for messages; the coupon loads send 10088.
					sendBroadCastMyReceiver(10087);
					
					SharedPreferencesUtils.saveBoolean(MyNotice_YouHuiActivity.this, "notice", false);
					
					
					upDateMy_Notice_ListView();
				} else {
					listview.onRefreshComplete();
					Tools.showInfo(getApplicationContext(),jsonNotice.msg);
				}
			}
		});
	}
	
	//发送广播，通知更新红点
	protected void sendBroadCastMyReceiver(int current_request) {
		// The broadcast carries only the current_request value, under action ACTION_RED_POINT.
		Intent intent = new Intent();
		intent.putExtra("current_request", current_request);
		intent.setAction("ACTION_RED_POINT");
		sendBroadcast(intent);
	}
	
	//获取优惠据数据
		private void getYouHuiJuanDate() {

			AsyncHttpClient client = new AsyncHttpClient();
			
			String url = "";
			RequestParams params = new RequestParams();
			
			if(Order_Price!=0){
				url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getKyVoucher";
				params.put("o_id", getIntent().getStringExtra("o_id"));
				// Only the per-order request names page 1; the user-wide list is sent without a
				// page.
				params.put("page", "1");
			}else {
				url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=VoucherList";
				params.put("UserId", SysApplication.getInstance().CurrentUser.getId());
			}
			
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					listview.onRefreshComplete();
					Tools.closeProgressDialog();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
					Tools.closeProgressDialog();
					listview.onRefreshComplete();
					String json = new String(responseBody);
					Gson gson = new Gson();
					JsonYouHuiJuan jsonYouHuiJuan = gson
							.fromJson(
									json,
									new TypeToken<JsonYouHuiJuan>() {
											
									}.getType());
					if (jsonYouHuiJuan.code == 1001) {
						// Replaces the whole list, so a pull-down discards the pages that pull-up
						// appended.
						youhui_list = (ArrayList<YouHuiJuan>) jsonYouHuiJuan.list;
						
						sendBroadCastMyReceiver(10088);
						SharedPreferencesUtils.saveBoolean(MyNotice_YouHuiActivity.this, "youhuijuan", false);
						
						// An empty but successful reply still clears the red dot and resets the
						// adapter, after telling the user that no coupon is usable.
						if (youhui_list.size() == 0) {
							Tools.showInfo(MyNotice_YouHuiActivity.this, "没有可用优惠券哦！");
						}
						adapter.setData(youhui_list);
						
					} else {
						// Any other code is reported as the user having no coupons.
						Tools.showInfo(MyNotice_YouHuiActivity.this, "您没有优惠券哦！");
					}
				}
			});
		}

		//请求网络选择指定的优惠券
		private void Ask_net_YouHuiJuan() {
			Tools.showProgressDialog(this, "正在提交");
			String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=chooseVoucher";
			RequestParams params = new RequestParams();
			// The coupon's vo_id is sent as num_id, together with the id of the order from the
			// "current_price" extra.
			params.put("num_id", currentItem.getVo_id());
			params.put("order_id", selectOrder.getId());

			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					Tools.closeProgressDialog();
					
					
					Tools.showInfo(MyNotice_YouHuiActivity.this, "失败！");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
					Tools.closeProgressDialog();
					String json = new String(responseBody);
					Gson gson = new Gson();
					JsonAdvice jsonback = gson.fromJson(json,new TypeToken<JsonAdvice>() {
							}.getType());
					// Success ends the screen through setResult. A failed call or any other code
					// leaves the screen open, so another coupon can be tried.
					if (jsonback.getCode() == 1001) {
						setResult();
						
					} else {
						Tools.showInfo(MyNotice_YouHuiActivity.this, "失败！");
					}
				}

			});
		}
}
