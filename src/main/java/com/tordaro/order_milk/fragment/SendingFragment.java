/*
 * Shows the customer's orders that are being delivered, in a pull-to-refresh list, and lets the
 * user act on one order. getSendingPayOrderList fetches pages of ten into the shared list and
 * rebuilds or refreshes the adapter. A row click or a row button stores the chosen order in
 * currentOrder. That order then feeds the detail request, the renewal dialog and request, and the
 * pause-setting screen. currentSelect records which date action is under way: MyDateSetListener
 * uses it to pick the endpoint, and makeOrderToPause uses it to decide whether to show the
 * follow-up dialog before reloading.
 */
package com.tordaro.order_milk.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.AdviceToUsActivity;
import com.tordaro.order_milk.CurrentOrderMessageActivity;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SendingOrderMessageActivity;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.act.OrderPauseSettingActivity;
import com.tordaro.order_milk.adapter.OrderView_sending_LvAdapter;
import com.tordaro.order_milk.entity.JsonOrderMessage;
import com.tordaro.order_milk.entity.JsonSendOrderList;
import com.tordaro.order_milk.entity.JsonXuDan;
import com.tordaro.order_milk.entity.JsonZanTing;
import com.tordaro.order_milk.entity.OrderEntityNew;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.entity.SendOrderList;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.SelectedSendTianshuListener;
import com.tordaro.order_milk.util.TimeTools;
import com.tordaro.order_milk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SendingFragment extends Fragment {
	/**
	 * Sent as the status parameter of every list request, so the server filters orders by it.
	 */
	private int REQUEST_ID = 3;
	private PullToRefreshListView sending_LV;
	private View view;
	/**
	 * Owned by the adapter once passed to it, so replacing it with a new ArrayList requires a new
	 * adapter, which updateListAdapter builds when the list is empty.
	 */
	protected List<SendOrderList> list = new ArrayList<SendOrderList>();
	private String url = null;
	private OrderView_sending_LvAdapter adapter;
	private TimeTools timeTools = new TimeTools();
	/**
	 * Next page to request; reset to 1 whenever the list is replaced, and advanced only after a
	 * full page of ten arrives.
	 */
	private int page = 1;
	/**
	 * Set only when the last page was full; pull-up then requests the next page instead of closing
	 * the refresh indicator.
	 */
	private boolean canLoadMore = false;
	private DatePickerDialog dateDialog;
	/**
	 * Set by the date dialog's confirm button and cleared by cancel or after use, so onDateSet
	 * sends a request only after a confirm.
	 */
	private boolean sure = false;
	/**
	 * These three distinct codes are stored in currentSelect; their values matter only in that
	 * they differ.
	 */
	private int Pause = 222;
	private int ChoiceStartTime = 333;
	private int XiuGaiStartTime = 444;
	private int currentSelect;
	/**
	 * Holds the starting date of the resume-date picker, and is replaced by the chosen pause date
	 * after a valid pause.
	 */
	public String pauseTime;
	private TextView tv_quit;
	private TextView tv_sure;
	private AlertDialog ad;
	private TimeTools timeUtil;
	private String currentTime;
	/**
	 * Lets onResume skip its reload the first time, because onCreateView has already requested
	 * page 1.
	 */
	private boolean isfirst = true;
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.sending_fragment, null);
			setViews();
			sending_LV.setMode(Mode.PULL_DOWN_TO_REFRESH);
			try {
				timeUtil = new TimeTools();
				currentTime = timeUtil.getCurrentTime();
				// The initial pauseTime is whatever TimeTools.getFinishTime returns for the
				// current time and 3.
				pauseTime = timeUtil.getFinishTime(currentTime, 3);
				//设置刷新模式
				sending_LV.setMode(Mode.BOTH);
				// Any exception during this setup is caught and ignored, so the inflated view is
				// still returned.
				getSendingPayOrderList();
				addListener();
			} catch (Exception e) {
			}
			return view;
		}
		@Override
		public void onResume() {
			super.onResume();
			// On later resumes the whole list is reloaded from page 1, so changes made in the
			// pause-setting or detail screens show up.
			if(!isfirst){
				list=null;
				list = new ArrayList<SendOrderList>();
				page = 1;
				getSendingPayOrderList();
			}
			isfirst=false;
		}
		private void addListener() {
		//设置刷新监听
		sending_LV.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down discards loaded rows and restarts at page 1; the empty list makes the
				// response handler build a fresh adapter.
				list = null;
				list = new ArrayList<SendOrderList>();
				page = 1;
				getSendingPayOrderList();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// With no further page known, no request is sent, so the refresh indicator has to
				// be closed here.
				if(canLoadMore){
					getSendingPayOrderList();
				} else {
					// 没有可加载的数据, 不发请求, 直接收起
					sending_LV.onRefreshComplete();
				}
				}
		});
		//设置子条目点击
		sending_LV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The order is taken from the parent view at the clicked position and kept in
					// currentOrder; getOrderMessageFromNet reads its id and closes the progress
					// dialog shown here.
					currentOrder = (SendOrderList) parent.getItemAtPosition(position);
					Tools.showProgressDialog(getActivity(), "加载当前订单信息...");
					//加载当前订单信息
					getOrderMessageFromNet();		
				}
			});
			}
	/**
	 * Selected order, shared by the row actions, the renewal and detail requests and the date
	 * handlers; each of those reads it without a null check.
	 */
	protected SendOrderList currentOrder;
	// 续单dialog
		private SelectedSendTianshuListener listener;
	/**
	 * The dialog is kept in ad so that its own buttons and the date dialog's buttons can close it.
	 */
	private void XuDanDialog(int position) {
		//获取续单天数
		View dialog_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_sending, null);
		ad =new  AlertDialog.Builder(getActivity())
				.setView(dialog_view).show();
		setDialogView(dialog_view);
	}
	//设置dialog监听
	private void setDialogView(View dialog) {
		ImageView dialog_jian=(ImageView) dialog.findViewById(R.id.xudan_IV_jian);
		ImageView dialog_add=(ImageView) dialog.findViewById(R.id.xudan_IV_add);
		TextView dialog_tianshu=(TextView) dialog.findViewById(R.id.xudan_TV_tianshu);
		TextView dialog_qiut=(TextView) dialog.findViewById(R.id.xudan_dialog_TV_qiut);
		TextView dialog_sure=(TextView) dialog.findViewById(R.id.xudan_dialog_TV_sure);
		//四个续单天数的view
		TextView dialog_oneMonth=(TextView) dialog.findViewById(R.id.sending_dialog_OneMonth);
		TextView dialog_TwoMonth=(TextView) dialog.findViewById(R.id.sending_dialog_TwoMonth);
		TextView dialog_ThreeMonth=(TextView) dialog.findViewById(R.id.sending_dialog_ThreeMonth);
		TextView dialog_halfYear=(TextView) dialog.findViewById(R.id.sending_dialog_Half_Year);
		//四个续单天数的数组
		TextView[] textViews = {dialog_oneMonth,dialog_TwoMonth,dialog_ThreeMonth,dialog_halfYear};
		// One listener handles the four period options and the minus and plus icons; the day count
		// is read from it only when confirm is pressed.
		listener = new SelectedSendTianshuListener(textViews,dialog_tianshu);
		//四个续单天数的监听
		for (TextView textview : textViews) {
			textview.setOnClickListener(listener);
		}
		dialog_jian.setOnClickListener(listener);
		dialog_add.setOnClickListener(listener);
		//取消续单
		dialog_qiut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.cancel();  
			}
		});
		//确认续单
		dialog_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is taken at confirm time, so the last option or adjustment before the
				// press is what gets sent.
				int selected_tianshu = listener.getTianshu();
				xuDanCurrentOrder(selected_tianshu);
				ad.cancel(); 
			}
		});
		
	}
	protected void getCurrentOrderMessage() {
		//跳转到订单详情
		getOrderMessageFromNet();
	}
	// 更新列表adapter
	private void updateListAdapter() {
			// A new adapter is built over the current list object, and the row-button listener has
			// to be attached again because it belongs to the adapter.
			adapter = new OrderView_sending_LvAdapter(getActivity(),
					list);
			sending_LV.setAdapter(adapter);
			// 修改点击监听
			MyAdapterListener adapterListener = new MyAdapterListener();
			adapter.setListener(adapterListener);
	}
	// 初始化View
	private void setViews() {
		sending_LV = (PullToRefreshListView) view
				.findViewById(R.id.sending_listview);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// listview的adapter监听
	class MyAdapterListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Requires each row button to carry its row position as an Integer tag, because the
			// cast unboxes it.
			int clickPosition = (int) v.getTag();
			// All the buttons of the row share this order; the pause and start-time branches pass
			// it serialized to OrderPauseSettingActivity.
			currentOrder = (SendOrderList) adapter.getItem(clickPosition);
			switch (v.getId()) {
			case R.id.orderview_IV_sending_xudan:
				// 续单
				XuDanDialog(clickPosition);
				break;
			case R.id.orderview_IV_sending_pingjia:
				// 评价，跳转到评价界面，暂时使用意见反馈
				Intent intent = new Intent(getActivity(),
						AdviceToUsActivity.class);
				intent.putExtra("shopper_id", currentOrder.getShopper_id());
				intent.putExtra("current_name", XiuGaiStartTime);
				startActivity(intent);
				break;
			case R.id.orderview_IV_pause:
				
				// currentSelect is set before the pause screen opens, so the date and response
				// handlers know which action this is.
				currentSelect = Pause;
				Intent iPause = new Intent(getActivity(),OrderPauseSettingActivity.class);
				Bundle bundle = new Bundle(); 
				bundle.putSerializable("OderData", currentOrder);
				iPause.putExtras(bundle);
				startActivity(iPause);
				break;
			case R.id.orderview_IV_xiugaiTime:
				currentSelect = XiuGaiStartTime;
				Intent iRecovery2 = new Intent(getActivity(),OrderPauseSettingActivity.class);
				Bundle rbundle2 = new Bundle(); 
				rbundle2.putSerializable("OderData", currentOrder);
				iRecovery2.putExtras(rbundle2);
				startActivity(iRecovery2);
				break;
			case R.id.orderview_IV_xuanzeTime:
				currentSelect = ChoiceStartTime;
				Intent iRecovery = new Intent(getActivity(),OrderPauseSettingActivity.class);
				Bundle rbundle = new Bundle(); 
				rbundle.putSerializable("OderData", currentOrder);
				iRecovery.putExtras(rbundle);
				startActivity(iRecovery);
				break;
			default:
				break;
			}
		}
	}
	
	
	private void showDateDialog(String time,String msg) {
		// Expects time as year-month-day separated by hyphens; any other form throws on parsing.
		String [] timeArray = time.split("-");
		int year = Integer.parseInt(timeArray[0]); 
		int month = Integer.parseInt(timeArray[1]);
		// DatePicker months start at zero, so a month part of 07 becomes 6.
		month = month -1;
		int day = Integer.parseInt(timeArray[2]);
		MyDateSetListener listener = new MyDateSetListener();
		dateDialog = new DatePickerDialog(getActivity(), listener, year, month, day);
		//自定义标题
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_title, null);
		TextView tv = (TextView) view.findViewById(R.id.dialog_title);
		tv.setText(msg);
		dateDialog.setCustomTitle(view);
		// Only for a pause is the pick limited, from the given date up to the order's finish time.
		if(currentSelect == Pause)
		{
			//设置日期的最大值与最小值
			 long minDate = TimeTools.getLongTime(time);
			long maxDate = TimeTools.getLongTime(currentOrder.getFinish_time());
			dateDialog.getDatePicker().setMinDate(minDate);
			dateDialog.getDatePicker().setMaxDate(maxDate);
		}
		// Both buttons are replaced, and they set or clear sure; in non-pause mode they also
		// dismiss ad, the dialog that opened this picker.
		dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{	
						dateDialog.cancel();
						sure = false;
						if(currentSelect != Pause)
							if(ad != null)
								ad.dismiss();
						Log.i("tag", "this is cancle");
					}
				});
		dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{	
						sure = true;
						if(currentSelect != Pause)
							if(ad != null)
								ad.dismiss();
						Log.i("tag", "this is sure");
					}
				});
		
		dateDialog.show();
	}
	
	class MyDateSetListener implements DatePickerDialog.OnDateSetListener
	{
		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{	
			String S_month;			
			// The zero-based month is shifted back and both parts are zero-padded: month 2 and day
			// 9 become "03" and "09".
			int yue = month+1;
			if(yue<10)
			{
				S_month = "0"+yue;
			}
			else 
			{
				S_month = yue+"";
			}
			String S_day;
			if(day<10)
			{
				S_day = "0"+day;
			}
			else 
			{
				S_day = day+"";
			}
			String Selecttime = year+"-"+S_month+"-"+S_day;
			Log.i("tag", "this is MyDateSetListener"+Selecttime);
			// Nothing is sent unless the confirm button set sure; it is cleared at once so the
			// same confirm is not used twice.
			if(sure)
			{
				sure = false;
				int order_ID = currentOrder.getId();
				RequestParams params = new RequestParams();
				params.put("order_id", order_ID);
				if(currentSelect == Pause)
				{
					// A pause date is sent only when timeUtil.compareTime accepts it against the
					// current time; otherwise the user is asked to pick again.
					boolean back = timeUtil.compareTime(currentTime,Selecttime);
					if(back)
					{
						pauseTime = Selecttime;
						String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=pauseDispatch";
						params.put("pause_time", pauseTime);
						makeOrderToPause(url,params);
					}
					else
					{
						Tools.showInfo(getActivity(), "请重新选择暂停时间");
					}	
				}
				else if(currentSelect == ChoiceStartTime){
					//选择起投时间
					String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=startDispatch";
					// Choosing a start date and changing it send the same parameters to different
					// endpoints, both through makeOrderToPause.
					params.put("start_time", Selecttime);
					makeOrderToPause(url,params);
				}else if(currentSelect == XiuGaiStartTime){
					//修改起投时间
					String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=upstartDispatch";
					params.put("start_time", Selecttime);
					makeOrderToPause(url,params);
				}
			}
		}	
	}
	
	/**
	 * Follow-up dialog shown after a successful pause; it reuses ad, and its confirm button opens
	 * the date picker to choose a start date.
	 */
	private void showDialog() {	
		Log.i("tag", "this is dialog");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_send_button, null);
		tv_quit = (TextView) view.findViewById(R.id.dialog_quit);
		tv_sure = (TextView) view.findViewById(R.id.dialog_sure);
		ad = new AlertDialog.Builder(getActivity())
		.setView(view)
		.create();
		ad.show();
		SetZanTingDiaLogListener();
	}
	
	private void SetZanTingDiaLogListener() {
		tv_quit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.cancel();
			}
		});
		
		tv_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker starts at pauseTime, so it opens on the pause date just accepted and,
				// being in ChoiceStartTime mode, has no min or max.
				String msg = "选择恢复时间";
				currentSelect = ChoiceStartTime;
				showDateDialog(pauseTime,msg);
			}
		});
	}
	// 获取配送中订单
		private void getSendingPayOrderList() {
			AsyncHttpClient client = new AsyncHttpClient();
			// Lists the user's orders with status REQUEST_ID, one page at a time; the result goes
			// into the shared list.
			String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderinfo";
			RequestParams params = new RequestParams();
			params.put("c_id", SysApplication.CurrentUser.getId());
			params.put("status", REQUEST_ID);
			params.put("page", page);
			client.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					Tools.closeProgressDialog();
					// 刷新完成
					sending_LV.onRefreshComplete();
					// Progress and refresh are closed before this check so they never stay open,
					// but the fragment's views are not touched once it is detached.
					if (getActivity() == null) return; // 界面已离开
					String json = new String(arg2);
					Gson gson = new Gson();
					JsonSendOrderList jsonSendList = gson.fromJson(json,
							new TypeToken<JsonSendOrderList>() {
							}.getType());
					// Only a code of 1001 counts as success.
					if (jsonSendList.code == 1001) {
						List<SendOrderList> loadList = new ArrayList<SendOrderList>();
						loadList = jsonSendList.list;
						// 控制是否可以继续加载
						if (loadList.size() == 10) {
							page++;
							canLoadMore = true;
							sending_LV.setMode(Mode.BOTH);
						} else {
							canLoadMore = false;
							sending_LV.setMode(Mode.PULL_DOWN_TO_REFRESH);
						}
						// 控制添加数据与更新UI
						if (list.size() == 0) {
							if(loadList.size() != 0)
								list.addAll(loadList);
							updateListAdapter();
						} else {
							if(loadList.size() != 0)
							list.addAll(loadList);
							// 更新UI
							adapter.notifyDataSetChanged();
						}
					} else {
						// On any other code the adapter is rebuilt over the current list, which
						// after a refresh is empty.
						updateListAdapter();
					}
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					sending_LV.onRefreshComplete();
					Tools.closeProgressDialog();

				}
			});
		}
		protected void xuDanCurrentOrder(int selected_tianshu) {
			Tools.showProgressDialog(getActivity(), "正在提交...");
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=continueOrder";
			RequestParams params = new RequestParams();
			// nums is the day count from the renewal dialog and order_id the order being renewed.
			params.put("nums", selected_tianshu);
			params.put("order_id", currentOrder.getId());
			LogUtil.i("url", "url==配送中 订单详情===" + url + "\tparams===" + params);
			client.get(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					Tools.closeProgressDialog();
					String json = new String(arg2);
					LogUtil.i("tag", "json===" + json);
					Gson gson = new Gson();
					JsonXuDan jsonXudan = gson.fromJson(json,new TypeToken<JsonXuDan>(){}.getType());
					if(jsonXudan.code == 1001)
					{
						// The new order comes back with its own id, which is used to fetch its
						// details for the next screen.
						OrderEntityNew orderEntity = jsonXudan.list;
						getWillPayOrderMessage(orderEntity.getId());
					}
					else{
						Tools.showInfo(getActivity(), "续单失败");
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					Tools.closeProgressDialog();
				}
			});
		}
		/**
		 * Loads the details of the given order id and opens CurrentOrderMessageActivity with them
		 * and fixed extras; failures are only logged.
		 */
		private void getWillPayOrderMessage(final int id) {
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";
			RequestParams params = new RequestParams();
			params.put("o_id", id);
			LogUtil.i("url", "url==待付款  订单详情===" + url + "\tparams===" + params);
			client.get(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					Tools.closeProgressDialog();
					if (getActivity() == null) return; // 界面已离开
					String json = new String(arg2);
					LogUtil.i("tag", "this is message"+json);
					Gson gson =new Gson();
					JsonOrderMessage jsonOrderMessage = gson.fromJson(json,new TypeToken<JsonOrderMessage>() {}.getType());
					if(jsonOrderMessage.getCode() == 1001)
					{
						OrderMessage orderMessage = jsonOrderMessage.getList();
						Intent intent = new Intent(getActivity(),CurrentOrderMessageActivity.class);
						intent.putExtra("start_id", 222);
						intent.putExtra("o_id", id+"");
						intent.putExtra("YHQ",true);
						intent.putExtra("will_pay_order", orderMessage);
						getActivity().startActivity(intent);
					}
					else
					{
						LogUtil.i("tag", "出错啦"+jsonOrderMessage.getMsg());
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
				}
			});
		}	
	protected OrderMessage orderMessage;
	// 请求当前订单信息
				private void getOrderMessageFromNet() {
					AsyncHttpClient client = new AsyncHttpClient();
					String url =  "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";
					RequestParams params = new RequestParams();
					// Uses currentOrder, which the caller must set first; the caller also shows
					// the progress dialog that is closed here.
					int order_ID = currentOrder.getId();
					params.put("o_id", order_ID);
					client.get(url, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							String json = new String(arg2);
							Tools.closeProgressDialog();
							if (getActivity() == null) return; // 界面已离开
							LogUtil.i("tag", "this is sending back==="+json);
							Gson gson = new Gson();
							JsonOrderMessage jsonOrderMessage = gson.fromJson(json, new TypeToken<JsonOrderMessage>() {}.getType());
							// On success the details are kept in orderMessage and passed, under
							// the key order_id, to SendingOrderMessageActivity.
							if (jsonOrderMessage.getCode() == 1001) {
								orderMessage = jsonOrderMessage.getList();
								Intent intent = new Intent(getActivity(),SendingOrderMessageActivity.class);
								intent.putExtra("current_request", 103);
								intent.putExtra("order_id", orderMessage);
								getActivity().startActivity(intent);
							} else {
								Tools.showInfo(getActivity(), "暂无订单！");
							}
						}
						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							Tools.closeProgressDialog();
							if (getActivity() == null) return; // 界面已离开
							Tools.showInfo(getActivity(), "订单加载失败！");
						}
					});
				}
				
				/**
				 * Posts a pause or start-date change; params already hold the order id and the
				 * date chosen in MyDateSetListener.
				 */
				private void makeOrderToPause(String url,RequestParams params) {
					AsyncHttpClient client = new AsyncHttpClient();
					LogUtil.i("url","===="+url+params.toString());
					client.post(url, params,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							String json = new String(arg2);
							Tools.closeProgressDialog();
							LogUtil.i("tag", "this is sending back==="+json);
							Gson gson = new Gson();
							JsonZanTing jsonZanTing = gson.fromJson(json, new TypeToken<JsonZanTing>(){}.getType());
							if(jsonZanTing.code == 1001){
								Log.i("result", "successful");
								// After a successful pause the follow-up dialog offers to pick a
								// start date, while the list reloads either way.
								if (currentSelect == Pause)
								showDialog();
								// The list is replaced so the reload builds a new adapter; page
								// keeps its current value.
								list = null;
								list = new ArrayList<SendOrderList>();
								Tools.showProgressDialog(getActivity(), "正在刷新...");
								getSendingPayOrderList();
							}
							else 
								Tools.showInfo(getActivity(), jsonZanTing.msg);
						}
						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								Throwable arg3) {
							Tools.closeProgressDialog();
							Tools.showInfo(getActivity(), "网络加载失败");
						}
					});
				}
	}
