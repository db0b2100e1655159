/*
 * Shows the signed-in user's orders fetched with status 1 in a pull-to-refresh list, pages through
 * the server ten rows at a time, and lets each row be cancelled or opened in detail.
 * getWillPayOrderList is the single loader: onCreateView, both pull gestures and the
 * TO_REFRESH_ORDER_LIST broadcast all call it. Before calling it, the reset paths replace list
 * with an empty one and set page back to 1. The fields list, page and canLoadMore are shared
 * between those callers and the response handler, which appends to list and advances page. Row
 * buttons go through AdapterClickListener, which records selectOrder so the cancel response can
 * remove that row later.
 */
package com.tordaro.order_milk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.CurrentOrderMessageActivity;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.adapter.OrderView_WillPay_LvAdapter;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.entity.JsonOrderList;
import com.tordaro.order_milk.entity.JsonOrderMessage;
import com.tordaro.order_milk.entity.OrderEntityNew;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WillPayFragment extends Fragment implements View.OnClickListener
{

	private View view;
	private PullToRefreshListView willPay_LV;
	/**
	 * Backing data for the adapter. Every reset replaces it with a new empty list, so the next
	 * successful load takes the empty-list branch and binds a fresh adapter to it.
	 */
	private List<OrderEntityNew> list = new ArrayList<OrderEntityNew>();
	private OrderView_WillPay_LvAdapter adapter;
	/**
	 * Row chosen by the last button click. QuitCurrentOrder's success handler removes whatever
	 * this holds at the moment the response arrives.
	 */
	private OrderEntityNew selectOrder;
	/**
	 * Sent as the status query value in getWillPayOrderList.
	 */
	private static final int REQUEST_ID = 1;
	private MyWillPayOrderListReceiver receiver;
	/**
	 * Next page to request. It starts at 1 and only advances after a response that returns exactly
	 * ten rows.
	 */
	private int page = 1;
	/**
	 * True while the last response was a full page; onPullUpToRefresh sends no request while it is
	 * false.
	 */
	private boolean canLoadMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		view = inflater.inflate(R.layout.will_pay_fragment, null);
		setViews();

		// Pull-up stays off until a first full page shows there may be more rows.
		willPay_LV.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		receiver = new MyWillPayOrderListReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("TO_REFRESH_ORDER_LIST");
		// The receiver lets other screens trigger a reload from page 1 while this view exists.
		getActivity().registerReceiver(receiver, filter);
		try
		{
			
			// The dialog opened here is closed by either handler in getWillPayOrderList.
			Tools.showProgressDialog(getActivity(), "正在加载订单...");
			getWillPayOrderList();
			
			addListener();
		} catch (Exception e)
		{

		}
		return view;
	}

	private void getWillPayOrderList()
	{
		RequestParams params = new RequestParams();
		// Requires CurrentUser to be set on the application instance, because the list is
		// requested per user id.
		params.put("c_id", SysApplication.getInstance().CurrentUser.getId());
		params.put("status", REQUEST_ID);
		params.put("page", page);
		LogUtil.i("tag", params.toString());
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderinfo";
		LogUtil.i("url", "url==待付款列表==" + url + "\tparams===" + params);

		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				// The dialog and refresh indicator are cleared before the getActivity check, so
				// they are dismissed even when the fragment has already left its activity.
				Tools.closeProgressDialog();
				willPay_LV.onRefreshComplete();
				if (getActivity() == null) return; // 界面已离开
				String json = new String(responseBody);
				LogUtil.i("tag", "this is order list successful" + json);
				Gson gson = new Gson();

				JsonOrderList orderList = gson.fromJson(json,
						new TypeToken<JsonOrderList>()
						{
						}.getType());
				// A code of 1001 is handled as a list response; every other code takes the
				// empty-list branch below.
				if (orderList.getCode() == 1001)
				{
					List<OrderEntityNew> loadList = new ArrayList<OrderEntityNew>();
					loadList = orderList.getList();
					// Ten rows counts as a full page. Example: a first response with 10 rows sets
					// page to 2 and enables pull-up. A following response with 4 rows leaves 14
					// rows in list, keeps page at 2 and returns the list to pull-down only.
					if (loadList.size() == 10)// 下载的数据未全部读取完成
					{
						page = page + 1;
						canLoadMore = true;
						willPay_LV.setMode(PullToRefreshBase.Mode.BOTH);
					} else
					{
						canLoadMore = false;
						willPay_LV.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}
					// An empty list means a first load or a reset, so a new adapter is bound.
					// Otherwise the existing adapter is told that rows were appended.
					if (list.size() == 0)
					{
						if (loadList.size() != 0)
						{
							list.addAll(loadList);
						}
						updateListAdapter();
					} else
					{
						if (loadList.size() != 0)
						{
							list.addAll(loadList);
						}
						adapter.notifyDataSetChanged();
					}
				} else
				{
					// Any code other than 1001 empties the shown list, even on a pull-up, and
					// rebinds the adapter before the notice appears.
					list = new ArrayList<OrderEntityNew>();
					updateListAdapter();
					Tools.showInfo(getActivity(), "暂无订单");
					LogUtil.i("tag", "this is orderList code" + orderList.getCode());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				Tools.closeProgressDialog();
				willPay_LV.onRefreshComplete();
				LogUtil.i("tag", "this is order list failed");

			}
		});

	}

	private void addListener()
	{

		willPay_LV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{

			@Override
			public void onLastItemVisible()
			{

			}
		});
		willPay_LV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting both list and page makes the response handler bind a new adapter from
				// page 1 instead of appending.
				list = null;
				list = new ArrayList<OrderEntityNew>();
				page = 1;
				getWillPayOrderList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Without a full last page, no request is sent.
				if (canLoadMore)
				{
					getWillPayOrderList();
				}
			}
		});
		willPay_LV.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				return false;
			}
		});
		willPay_LV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id)
			{
				// Tapping a row opens the same detail flow as the row's pay button, using the id
				// of the tapped order.
				int o_id = ((OrderEntityNew) parent.getItemAtPosition(position)).getId();
				LogUtil.i("tag", "待支付订单 id" + o_id);
				getWillPayOrderMessage(o_id);
			}
		});

	}

	/**
	 * Binds a new adapter to the current list object and attaches AdapterClickListener to it. Runs
	 * after a first load or a reset, and after any response with a code other than 1001.
	 */
	private void updateListAdapter()
	{
		adapter = new OrderView_WillPay_LvAdapter(getActivity(), list);
		willPay_LV.setAdapter(adapter);
		AdapterClickListener listener = new AdapterClickListener();
		adapter.setListener(listener);

	}

	private void setViews()
	{
		willPay_LV = (PullToRefreshListView) view
				.findViewById(R.id.will_pay_listview);

	}

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * Handles the cancel and pay buttons inside rows. The clicked view's tag must be an Integer
	 * row position, because it is cast and used to fetch the adapter item.
	 */
	class AdapterClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			// Kept in a field rather than passed on, because the cancel response handler needs
			// this same object to remove.
			selectOrder = (OrderEntityNew) adapter.getItem(position);
			int o_id = selectOrder.getId();
			switch (v.getId())
			{
			case R.id.item_will_pay_IV_qiutorder:
				LogUtil.i("tag", "this is postion====" + position);
				QuitCurrentOrder(o_id);
				break;

			case R.id.item_will_pay_IV_TO_PAY:
				LogUtil.i("tag", "this is postion====" + position);
				getWillPayOrderMessage(o_id);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		// 广播在onCreateView中注册, 视图销毁时注销
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Asks the server to cancel the order by id. On code 1001 it removes selectOrder from list and
	 * refreshes the adapter, so a later row click made before the response changes which row is
	 * removed. Other codes change nothing and show nothing.
	 */
	private void QuitCurrentOrder(int id)
	{
		Tools.showProgressDialog(getActivity(), "正在取消...");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=cancelOrders";
		RequestParams params = new RequestParams();
		params.put("order_id", id);
		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				Tools.closeProgressDialog();
				String json = new String(responseBody);
				LogUtil.i("tag", "this is message" + json);
				Gson gson = new Gson();
				JsonAdvice jsonAdvice = gson.fromJson(json,
						new TypeToken<JsonAdvice>()
						{
						}.getType());

				if (jsonAdvice.getCode() == 1001)
				{
					list.remove(selectOrder);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				// 退单失败
				Tools.closeProgressDialog();
				if (getActivity() == null) return; // 界面已离开
				Tools.showInfo(getActivity(), "取消失败");
			}
		});

	}

	/**
	 * 接收到广播 ，从新加载订单列表
	 */
	class MyWillPayOrderListReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Same reset as pull-down, plus a progress dialog that the handlers in
			// getWillPayOrderList close.
			list = null;
			list = new ArrayList<OrderEntityNew>();
			page = 1;
			Tools.showProgressDialog(getActivity(), "正在刷新...");
			getWillPayOrderList();
		}
	}


	/**
	 * Fetches one order's details by id. On code 1001 it starts CurrentOrderMessageActivity with
	 * the details, a fixed start_id value and the id converted to a string. Any other code is only
	 * logged.
	 */
	private void getWillPayOrderMessage(int id)
	{
		Tools.showProgressDialog(getActivity(), "加载当前订单信息...");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";
		RequestParams params = new RequestParams();
		params.put("o_id", id);
		LogUtil.i("url", "url==待付款  订单详情===" + url + "\tparams===" + params);

		client.get(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				Tools.closeProgressDialog();
				if (getActivity() == null) return; // 界面已离开
				String json = new String(responseBody);
				Gson gson = new Gson();
				JsonOrderMessage jsonOrderMessage = gson.fromJson(json,
						new TypeToken<JsonOrderMessage>()
						{
						}.getType());

				if (jsonOrderMessage.getCode() == 1001)
				{
					OrderMessage orderMessage = jsonOrderMessage.getList();
					Intent intent = new Intent(getActivity(), CurrentOrderMessageActivity.class);
					intent.putExtra("start_id", 222);
					intent.putExtra("will_pay_order", orderMessage);
					intent.putExtra("o_id", id + "");
					getActivity().startActivity(intent);
				} else
				{
					LogUtil.i("tag", "出错啦" + jsonOrderMessage.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				Tools.closeProgressDialog();
				if (getActivity() == null) return; // 界面已离开
				Tools.showInfo(getActivity(), "订单加载失败！");
			}
		});

	}
}
