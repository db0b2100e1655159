/*
 * Shows a paged, pull-to-refresh list of the current user's orders fetched with status REQUEST_ID,
 * and lets the user pause an order, pick or change its restart date, run the xuDan flow or open a
 * review page. Every network call goes through AsyncHttpClient, and Gson parses the reply; a reply
 * code of 1001 is the only branch that changes state. Row buttons route through MyAdapterListener,
 * which stores the tapped order in currentOrder and sets currentSelect before opening a
 * DatePickerDialog. MyDateSetListener then reads both to choose the endpoint it passes to
 * makeOrderToPause. A successful submit resets list and page and reloads from page 1.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PauseFragment extends Fragment
{

	private PullToRefreshListView sending_LV;
	private View view;
	/**
	 * Order the user last tapped, as a row or a row button; the detail fetch, the xuDan request
	 * and MyDateSetListener all read its id, so it must be set before any of them runs.
	 */
	private SendOrderList currentOrder;
	/**
	 * Holds whichever AlertDialog was opened last, the xuDan dialog or the post-pause dialog; the
	 * date picker's buttons dismiss it when currentSelect is not Pause.
	 */
	private AlertDialog ad;
	private OrderView_sending_LvAdapter adapter;
	private DatePickerDialog dateDialog;
	private TimeTools timeUtil;
	private String currentTime;
	/**
	 * Date string handed to every date picker as its start value; set in onCreateView and
	 * overwritten with the picked date after a Pause selection passes compareTime.
	 */
	public String pauseTime;
	protected OrderMessage orderMessage;
	private int REQUEST_ID = 4;
	protected List<SendOrderList> list = new ArrayList<SendOrderList>();
	private String url = null;
	private TimeTools timeTools = new TimeTools();

	private SelectedSendTianshuListener listener;
	/**
	 * Next page number to request; reset to 1 before a full reload and raised by one only after a
	 * page of exactly 10 rows.
	 */
	private int page = 1;
	/**
	 * True when the last page came back full, so a pull-up may ask for the next page.
	 */
	private boolean canLoadMore = false;
	/**
	 * Set only by the picker's confirm button, so onDateSet sends a request only after an explicit
	 * confirm.
	 */
	private boolean sure = false;
	/**
	 * Pause, ChoiceStartTime and XiuGaiStartTime are the values currentSelect can take;
	 * MyDateSetListener uses it to pick the endpoint.
	 */
	private int Pause = 222;
	private int ChoiceStartTime = 333;
	private int XiuGaiStartTime = 444;
	private int currentSelect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		 view = inflater.inflate(R.layout.sending_fragment, null);
		 setViews();
		 // Pull-down only until setup succeeds; the try block widens it to both directions.
		 sending_LV.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		 try
		 {
			 timeUtil = new TimeTools();
			 currentTime = timeUtil.getCurrentTime();//获取到当前时间
			 // Initial picker date: timeUtil.getFinishTime applied to the current time with
			 // argument 3.
			 pauseTime = timeUtil.getFinishTime(currentTime, 3);//配置截止暂停时间
			 sending_LV.setMode(PullToRefreshBase.Mode.BOTH);
			 getPauseOrderList();
			 addListener();
		 }catch(Exception e){}
		return view;
	}

	private void addListener()
	{
		sending_LV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Emptying the list and resetting page makes the reply handler take its
				// list.size() == 0 branch and build a new adapter for page 1.
				list = null;
				list = new ArrayList<SendOrderList>();
				page = 1;
				getPauseOrderList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Only a full previous page allows another request; otherwise the refresh
				// indicator is ended at once without a network call.
				if(canLoadMore)
				{
					getPauseOrderList();
				}else
				{
					// 没有可加载的数据, 不发请求, 直接收起
					sending_LV.onRefreshComplete();
				}
			}
		});
		sending_LV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 点击每一个条目项，跳转到当前订单的，内容详情
				currentOrder = (SendOrderList) parent.getItemAtPosition(position);
				// The progress dialog shown here is closed by getOrderMessageFromNet's callbacks.
				Tools.showProgressDialog(getActivity(), "加载当前订单信息...");
				getOrderMessageFromNet();
			}
		});
	}

	// 续单弹窗
	private void showXuDanDialog(int position)
	{
		// Builds the xuDan dialog; position is not used, since the order comes from currentOrder
		// set by MyAdapterListener.
		View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sending, null);
		ad = new AlertDialog.Builder(getActivity()).setView(dialog_view).show();
		setDialogView(dialog_view);
	}

	private void setDialogView(View dialog)
	{
		// 获得dialog布局中的控件
		
		// 续单的布局
		ImageView dialog_jian = (ImageView)dialog.findViewById(R.id.xudan_IV_jian);
		ImageView dialog_add = (ImageView)dialog.findViewById(R.id.xudan_IV_add);
		TextView dialog_tianshu = (TextView)dialog.findViewById(R.id.xudan_TV_tianshu);
		TextView dialog_qiut = (TextView)dialog.findViewById(R.id.xudan_dialog_TV_qiut);
		TextView dialog_sure = (TextView)dialog.findViewById(R.id.xudan_dialog_TV_sure);
		TextView dialog_oneMonth = (TextView)dialog.findViewById(R.id.sending_dialog_OneMonth);
		TextView dialog_TwoMonth = (TextView)dialog.findViewById(R.id.sending_dialog_TwoMonth);
		TextView dialog_ThreeMonth = (TextView)dialog.findViewById(R.id.sending_dialog_ThreeMonth);
		TextView dialog_halfYear = (TextView)dialog.findViewById(R.id.sending_dialog_Half_Year);
		TextView[] textViews = new TextView[]
		{ dialog_oneMonth, dialog_TwoMonth, dialog_ThreeMonth, dialog_halfYear };
		// 实现监听具体类对象
		listener = new SelectedSendTianshuListener(textViews, dialog_tianshu);

		// 循环设置控件的监听对象
		for (TextView textview : textViews)
		{
			// One SelectedSendTianshuListener instance serves the four period options and the
			// jian/add images, and is kept in the listener field so the confirm button can read
			// its getTianshu value.
			textview.setOnClickListener(listener);
		}
		dialog_jian.setOnClickListener(listener);
		dialog_add.setOnClickListener(listener);

		// 设置监听
		dialog_qiut.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ad.cancel();
			}
		});
		dialog_sure.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reads the count held by the shared listener and starts the xuDan request for
				// currentOrder before closing the dialog.
				int selected_tianshu = listener.getTianshu();
				xuDanCurrentOrder(selected_tianshu);
				ad.cancel();
			}
		});

		
	}

	protected void getCurrentOrderMessage()
	{
		getOrderMessageFromNet();
	}

	private void updateListAdapter()
	{
		// A new adapter is built on every call and MyAdapterListener is attached to it, so row
		// buttons react only after this runs.
		adapter = new OrderView_sending_LvAdapter(getActivity(), list);
		sending_LV.setAdapter(adapter);
		MyAdapterListener adapterListener = new MyAdapterListener();
		adapter.setListener(adapterListener);
	}

	private void setViews()
	{
		sending_LV = (PullToRefreshListView)view.findViewById(R.id.sending_listview);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private TextView tv_quit;
	private TextView tv_sure;

	class MyDateSetListener implements DatePickerDialog.OnDateSetListener
	{

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// 获取到具体选择的日期，校验，提交短期暂停
			String S_month;
			String S_day;

			// DatePicker months are zero-based, so one is added; values below 10 get a leading
			// zero so the result reads yyyy-MM-dd, e.g. month 2 and day 7 become "03" and "07".
			if((month + 1) < 10)
			{
				S_month = 0 + "" + (month + 1);
			}else
			{
				S_month = (month + 1) + "";
			}
			if(day < 10)
			{
				S_day = 0 + "" + day;
			}else
			{
				S_day = day + "";
			}
			String Selecttime = year + "-" + S_month + "-" + S_day;
			Log.i("tag", "this is MyDateSetListener" + Selecttime);
			if(sure)
			{
				// 获取当前条目订单的id
				int order_ID = currentOrder.getId();
				RequestParams params = new RequestParams();
				params.put("order_id", order_ID);
				// Cleared right away so a later onDateSet without a new confirm sends nothing.
				sure = false;
				if(currentSelect == Pause)
				{
					// For Pause, the picked date must pass timeUtil.compareTime against the time
					// captured at view creation; otherwise no request is sent and the user is
					// asked to pick again.
					boolean back = timeUtil.compareTime(currentTime, Selecttime);
					if(back)
					{
						// Remembered so later restart pickers open on the chosen pause date.
						pauseTime = Selecttime;
						// 发请求暂停订单
						String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=pauseDispatch";
						params.put("pause_time", pauseTime);
						makeOrderToPause(url, params);
					}else
					{
						Tools.showInfo(getActivity(), "请重新选择暂停时间");
					}

				}else if(currentSelect == ChoiceStartTime)
				{
					// ChoiceStartTime and XiuGaiStartTime both send start_time and differ only in
					// the endpoint.
					String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=startDispatch";
					params.put("start_time", Selecttime);
					makeOrderToPause(url, params);
				}else if(currentSelect == XiuGaiStartTime)
				{
					String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=upstartDispatch";
					params.put("start_time", Selecttime);
					makeOrderToPause(url, params);
				}
			}
		}
	}

	private void showDateDialog(String time, String msg)
	{
		// 为点击单个条目设置弹窗
		String[] timeArray = time.split("-");// 切割时间
		// time must be "year-month-day" with numeric parts; the month is made zero-based for
		// DatePickerDialog, and a string without three numeric parts throws here.
		int year = Integer.parseInt(timeArray[0]);
		int month = Integer.parseInt(timeArray[1]) - 1;
		int day = Integer.parseInt(timeArray[2]);
		MyDateSetListener listenerDate = new MyDateSetListener();
		dateDialog = new DatePickerDialog(getActivity(), listenerDate, year, month, day);
		// 获取自定义的布局，修改title内容
		View customTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_title, null);
		TextView tv = (TextView)customTitleView.findViewById(R.id.dialog_title);
		tv.setText(msg);
		dateDialog.setCustomTitle(customTitleView);
		dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancel clears sure so no submit is pending, and also closes the dialog held in
				// ad unless the picker was opened for Pause.
				dateDialog.cancel();
				sure = false;
				if(!(currentSelect == Pause) && !(ad == null))
				{
					ad.dismiss();
				}
				Log.i("tag", "this is cancle");

			}
		});
		dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// sure must be true before forwarding the click, because DatePickerDialog.onClick
				// with the positive button delivers the date to MyDateSetListener within this
				// call.
				sure = true;
				dateDialog.onClick(dialog, which);
				if(!(currentSelect == Pause) && !(ad == null))
				{
					ad.dismiss();
				}
				Log.i("tag", "this is sure");
			}
		});
		dateDialog.show();
	}

	private void showDialog()
	{
		Log.i("tag", "this is dialog");
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_send_button, null);
		tv_quit = (TextView)view.findViewById(R.id.dialog_quit);
		tv_sure = (TextView)view.findViewById(R.id.dialog_sure);
		// Shown after a successful pause; its confirm button switches to ChoiceStartTime and opens
		// the restart picker.
		ad = new AlertDialog.Builder(getActivity()).setView(view).create();
		ad.show();
		SetZanTingDiaLogListener();

	}

	private void SetZanTingDiaLogListener()
	{
		tv_quit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ad.cancel();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String msg = "选择恢复时间";
				currentSelect = ChoiceStartTime;
				// pauseTime holds the just-chosen pause date here, so the picker starts from it.
				showDateDialog(pauseTime, msg);
			}
		});
	}

	private void getPauseOrderList()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderinfo";
		RequestParams params = new RequestParams();
		params.put("c_id", SysApplication.CurrentUser.getId());
		params.put("status", REQUEST_ID);

		// page is sent as is; the reply handler advances it.
		params.put("page", page);
		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				Tools.closeProgressDialog();
				// Progress and refresh indicators are closed before the detached check, so a reply
				// arriving after the user leaves still ends them.
				sending_LV.onRefreshComplete();
				if (getActivity() == null) return; // 界面已离开
				String json = new String(responseBody);
				Gson gson = new Gson();
				Log.i("message", json);
				LogUtil.i("message", "thisi list====" + json);
				JsonSendOrderList jsonSendList = gson.fromJson(json, new TypeToken<JsonSendOrderList>()
				{
				}.getType());
				if(jsonSendList.code == 1001)
				{
					List<SendOrderList> loadList = new ArrayList<SendOrderList>();
					loadList = jsonSendList.list;
					// Ten rows means a full page: e.g. page 1 returning 10 rows sets page to 2 and
					// enables pull-up, while a later page returning 4 rows disables further
					// loading.
					if(loadList.size() == 10)
					{
						page = page + 1;
						canLoadMore = true;
						sending_LV.setMode(PullToRefreshBase.Mode.BOTH);
					}else
					{
						canLoadMore = false;
						sending_LV.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}
					// An empty list means a first page or a reset reload, which needs a new
					// adapter; otherwise rows are appended and the existing adapter is notified.
					if(list.size() == 0)
					{
						if(!(loadList.size() == 0))
						{
							list.addAll(loadList);
						}
						updateListAdapter();
					}else
					{
						if(!(loadList.size() == 0))
						{
							list.addAll(loadList);
						}
						adapter.notifyDataSetChanged();
					}
				}else
				{
					// On any other code the current list is rebound; after a reset this shows an
					// empty list.
					updateListAdapter();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error)
			{
				sending_LV.onRefreshComplete();
				Tools.closeProgressDialog();
			}
		});

	}

	protected void xuDanCurrentOrder(int tianshu)
	{
		// 1. 发请求续单
		Tools.showProgressDialog(getActivity(), "正在提交...");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=continueOrder";
		RequestParams params = new RequestParams();
		params.put("nums", tianshu);
		// The order id comes from currentOrder, set when the xuDan button was tapped.
		params.put("order_id", currentOrder.getId());
		LogUtil.i("url", "url==" + "配送中 订单详情===" + url + "\tparams===" + params);
		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				Tools.closeProgressDialog();
				String json = new String(responseBody);
				LogUtil.i("tag", "json===" + json);
				// 2. 判断是否续单成功，如果成功，弹出待付款对话框,失败
				Gson gson = new Gson();
				JsonXuDan jsonXudan = gson.fromJson(json,new TypeToken<JsonXuDan>(){}.getType());
				if (jsonXudan.code == 1001)
				{
					// The reply's list holds the order created by the xuDan request; its id is
					// used to fetch that order's details.
					OrderEntityNew orderEntity = jsonXudan.list;
					getWillPayOrderMessage(orderEntity.getId());
				}else
				{
					Tools.showInfo(getActivity(), "续单失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error)
			{
				Tools.closeProgressDialog();
			}
		});
	}

	private void getWillPayOrderMessage(final int id)
	{
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";
		RequestParams params = new RequestParams();
		params.put("o_id", id);
		LogUtil.i("url", "url==" + "待付款  订单详情===" + url + "\tparams===" + params);
		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				// Closes the progress dialog opened in xuDanCurrentOrder; a 1001 reply then opens
				// CurrentOrderMessageActivity with the order and its id as text.
				Tools.closeProgressDialog();
				if (getActivity() == null) return; // 界面已离开
				String json = new String(responseBody);
				LogUtil.i("tag", "this is message" + json);
				Gson gson = new Gson();
				JsonOrderMessage jsonOrderMessage = gson.fromJson(json, new TypeToken<JsonOrderMessage>()
				{
				}.getType());
				if(jsonOrderMessage.getCode() == 1001)
				{
					OrderMessage orderMessage = jsonOrderMessage.getList();
					Intent intent = new Intent(getActivity(),CurrentOrderMessageActivity.class);
					intent.putExtra("start_id", 222);
					intent.putExtra("o_id", id+"");
					intent.putExtra("YHQ", true);
					intent.putExtra("will_pay_order", orderMessage);
					getActivity().startActivity(intent);

				}else
				{
					LogUtil.i("tag", "出错啦" + jsonOrderMessage.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error)
			{
			}
		});
	}

	/**
	 *  发请求获取当前订单内容
	 */

	private void getOrderMessageFromNet()
	{
		// Fetches details of currentOrder; on code 1001 the parsed OrderMessage is kept in the
		// field and passed to SendingOrderMessageActivity, otherwise a message is shown.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";
		RequestParams params = new RequestParams();
		int order_ID = currentOrder.getId();
		params.put("o_id", order_ID);
		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String json = new String(responseBody);
				Tools.closeProgressDialog();
				if (getActivity() == null) return; // 界面已离开
				LogUtil.i("tag", "this is sending back===" + json);
				Gson gson = new Gson();
				JsonOrderMessage jsonOrderMessage = gson.fromJson(json, new TypeToken<JsonOrderMessage>()
				{
				}.getType());
				if(jsonOrderMessage.getCode() == 1001)
				{
					orderMessage = jsonOrderMessage.getList();
					// 跳转到相应的详情页，发订单详情的请求
					Intent intent = new Intent(getActivity(), SendingOrderMessageActivity.class);
					intent.putExtra("current_request", 103);
					intent.putExtra("order_id", orderMessage);
					getActivity().startActivity(intent);
				}else
				{
					Tools.showInfo(getActivity(), "暂无订单！");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error)
			{
				Tools.closeProgressDialog();
				if (getActivity() == null) return; // 界面已离开
				Tools.showInfo(getActivity(), "订单加载失败！");
			}
		});
	}

	// 配送中的实现监听接口的类
	class MyAdapterListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// The adapter must tag each button view with its row position as an Integer, or this
			// cast throws; the position indexes the adapter data to find the order.
			int clickPosition = (Integer)v.getTag();
			currentOrder = (SendOrderList) adapter.getItem(clickPosition);
			switch (v.getId())
			{
				case R.id.orderview_IV_pause:
					// Each time-related button records its mode in currentSelect before opening
					// the picker; MyDateSetListener and the picker's buttons branch on it later.
					currentSelect = Pause;
					String msg = "选择暂停时间";
					showDateDialog(pauseTime, msg);
					break;
				case R.id.orderview_IV_sending_xudan:
					showXuDanDialog(clickPosition);
					break;
				case R.id.orderview_IV_sending_pingjia:
					// 评论状态，跳转到相应的评论页面
					Intent intent = new Intent(getActivity(), AdviceToUsActivity.class);
					// The review page receives the order's shopper id.
					intent.putExtra("shopper_id", currentOrder.getShopper_id());
					intent.putExtra("current_name", 444);
					startActivity(intent);
					break;
				case R.id.orderview_IV_xuanzeTime:
					currentSelect = ChoiceStartTime;
					String msgs = "选择恢复时间";
					showDateDialog(pauseTime, msgs);
					break;
				case R.id.orderview_IV_xiugaiTime:
					currentSelect = XiuGaiStartTime;
					String msgss = "修改恢复时间";
					showDateDialog(pauseTime, msgss);
					break;
				default:
					break;
			}
		}
	}

	private void makeOrderToPause(String url, RequestParams params)
	{
		// 通过网络，向服务器发送暂停或恢复订单请求
		AsyncHttpClient client = new AsyncHttpClient();
		// Used for pause and both restart endpoints; all of them are POSTs, unlike the list and
		// detail GETs.
		Log.i("url", "====" + url + params.toString());
		client.post(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String json = new String(responseBody);
				Tools.closeProgressDialog();
				LogUtil.i("tag", "this is sending back===" + json);
				Gson gson = new Gson();
				JsonZanTing jsonZanTing = gson.fromJson(json, new TypeToken<JsonZanTing>()
				{
				}.getType());
				if(jsonZanTing.code == 1001)
				{
					// 修改成功，调出弹窗
					Log.i("result", "successful");
					// Only a Pause result opens the follow-up dialog offering a restart date; both
					// restart modes go straight to the reload.
					if(currentSelect == Pause)
					{
						showDialog();
					}
					// 刷新当前页面 暂停信息刷新
					list = null;
					// Resetting list and page makes the reload rebuild the adapter from page 1,
					// replacing rows whose state just changed.
					list = new ArrayList<SendOrderList>();
					page = 1;
					Tools.showProgressDialog(getActivity(), "正在刷新...");
					getPauseOrderList();
				}else
				{
					// On any other code the server's msg text is shown as is.
					Tools.showInfo(getActivity(), jsonZanTing.msg);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error)
			{
				Tools.closeProgressDialog();
				Tools.showInfo(getActivity(), "网络加载失败");

			}
		});
	}
}
