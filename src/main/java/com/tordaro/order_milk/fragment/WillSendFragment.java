/*
 * Lists the user's orders fetched from the same getorderinfo endpoint with status 2, paged ten
 * rows at a time in a pull-to-refresh list, and opens a row's details in
 * SendingOrderMessageActivity. getWillSendOrderList is the single loader, called from
 * onCreateView, both pull gestures and the TO_REFRESH_ORDER_LIST broadcast. The reset paths clear
 * list and set page to 1 before calling it. An item click stores the row in currentOrder, which
 * getOrderMessageFromNet then reads to build its request, so the click must come first.
 */
package com.tordaro.order_milk.fragment;

import android.app.AlertDialog;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SendingOrderMessageActivity;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.adapter.WillSendAdapter;
import com.tordaro.order_milk.entity.JsonOrderMessage;
import com.tordaro.order_milk.entity.JsonSendOrderList;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.entity.SendOrderList;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.SelectedSendTianshuListener;
import com.tordaro.order_milk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class WillSendFragment extends Fragment
{

	private View view;
	private PullToRefreshListView sending_LV;
	/**
	 * Adapter data. A reset replaces it with a new empty list, so the next successful load binds a
	 * new adapter instead of appending.
	 */
	protected List<SendOrderList> list = new ArrayList<SendOrderList>();
	private WillSendAdapter adapter;

	/** 请求获取当前订单列表的ID */
	private int REQUEST_ID = 2;

	private int startId = 1;

	private MyWillSendOrderListReceiver receiver;
	/**
	 * Last fetched details; the same object is passed to the detail screen.
	 */
	protected OrderMessage orderMessage;

	private SelectedSendTianshuListener listener;
	/**
	 * Row last tapped. It must be set before getOrderMessageFromNet runs.
	 */
	private SendOrderList currentOrder;
	private TextView tv_sure, tv_quit;
	private AlertDialog ad;

	/**
	 * Next page to request. It advances only after a full page of ten rows.
	 */
	private int page = 1;

	/**
	 * Gates pull-up requests; it is true only while the last response held exactly ten rows.
	 */
	private boolean canLoadMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		view = inflater.inflate(R.layout.sending_fragment, null);
		setViews();

		sending_LV.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		startId = 2;
		receiver = new MyWillSendOrderListReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("TO_REFRESH_ORDER_LIST");
		getActivity().registerReceiver(receiver, filter);
		try
		{
			// Both pull directions are enabled before the first load. The response then narrows
			// the mode to pull-down only unless a full page of ten arrives.
			sending_LV.setMode(PullToRefreshBase.Mode.BOTH);
			getWillSendOrderList();
			addListener();
		} catch (Exception e)
		{

		}
		return view;
	}

	private void addListener()
	{
		sending_LV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				list = null;
				list = new ArrayList<SendOrderList>();
				// With list empty and page at 1, the success handler takes the new-adapter branch.
				page = 1;
				getWillSendOrderList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (canLoadMore)
				{
					getWillSendOrderList();
				} else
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
				// Stored first because getOrderMessageFromNet reads the id from this field. Both
				// of its handlers close the dialog opened here.
				currentOrder = (SendOrderList) parent.getItemAtPosition(position);
				Tools.showProgressDialog(getActivity(), "加载当前订单信息...");
				getOrderMessageFromNet();
			}
		});
	}

	/**
	 * 获当前订单信息
	 */
	protected void getCurrentOrderMessage()
	{
		// Requires currentOrder to be set, as an item click does. Otherwise currentOrder.getId()
		// throws a NullPointerException.
		getOrderMessageFromNet();
	}

	private void updateListAdapter()
	{
		// A new adapter is bound each time list has been replaced by a reset.
		adapter = new WillSendAdapter(getActivity(), list);
		sending_LV.setAdapter(adapter);
	}

	private void setViews()
	{
		sending_LV = (PullToRefreshListView) view
				.findViewById(R.id.sending_listview);

	}

	@Override
	public void onDestroyView()
	{
		// 广播在onCreateView中注册, 每次重建视图都会注册新的, 所以视图销毁时注销
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
	}

	/**
	 * 网络请求待配送订单
	 */
	private void getWillSendOrderList()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderinfo";
		RequestParams params = new RequestParams();
		params.put("c_id", SysApplication.getInstance().CurrentUser.getId());
		params.put("status", REQUEST_ID);
		params.put("page", page);
		client.get(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{

				// Only the refresh indicator is cleared here, because the list loader opens no
				// progress dialog.
				sending_LV.onRefreshComplete();
				if (getActivity() == null) return; // 界面已离开
				String json = new String(responseBody);
				LogUtil.i("tag", "thisi s order list===" + json);
				Gson gson = new Gson();
				JsonSendOrderList jsonSendList = gson.fromJson(json,
						new TypeToken<JsonSendOrderList>()
						{
						}.getType());

				// Example: page 1 with 10 rows gives page 2 and enables pull-up; a later page with
				// 3 rows gives 13 rows and pull-down only. A code other than 1001 leaves list and
				// adapter unchanged.
				if (jsonSendList.code == 1001)
				{
					List<SendOrderList> loadList = new ArrayList<SendOrderList>();
					loadList = jsonSendList.list;
					if (loadList.size() == 10)// 下载的数据未全部读取完成
					{
						page = page + 1;
						canLoadMore = true;
						sending_LV.setMode(PullToRefreshBase.Mode.BOTH);
					} else
					{
						canLoadMore = false;
						sending_LV.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					}
					// An empty list means a first load or a reset, so a new adapter is bound;
					// otherwise appended rows are announced to the existing adapter.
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
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				sending_LV.onRefreshComplete();

			}
		});
	}

	/**
	 * 接收到广播 ，从新加载订单列表
	 */
	class MyWillSendOrderListReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Reloads from the first page without opening a progress dialog.
			list = null;
			list = new ArrayList<SendOrderList>();
			page = 1;
			getWillSendOrderList();
		}
	}

	/**
	 * 联网获取订单信息
	 */
	private void getOrderMessageFromNet()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";
		RequestParams params = new RequestParams();
		// The request is built from the stored currentOrder, not from a parameter.
		int order_ID = currentOrder.getId();
		params.put("o_id", order_ID);
		client.get(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{

				String json = new String(responseBody);
				Tools.closeProgressDialog();
				if (getActivity() == null) return; // 界面已离开
				Gson gson = new Gson();
				JsonOrderMessage jsonOrderMessage = gson.fromJson(json,
						new TypeToken<JsonOrderMessage>()
						{
						}.getType());

				if (jsonOrderMessage.getCode() == 1001)
				{
					// Passed whole as the order_id extra together with a fixed current_request
					// value.
					orderMessage = jsonOrderMessage.getList();
					Intent intent = new Intent(getActivity(),
							SendingOrderMessageActivity.class);
					intent.putExtra("current_request", 100);
					intent.putExtra("order_id", orderMessage);
					getActivity().startActivity(intent);
				} else
				{
					// Any code other than 1001 shows a notice and starts no activity.
					Tools.showInfo(getActivity(), "暂无订单！");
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
