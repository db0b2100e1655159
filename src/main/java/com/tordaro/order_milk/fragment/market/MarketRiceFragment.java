/*
 * Drives a pull-to-refresh grid of three identical fixed entries, using the layout that each grid
 * fragment here inflates. onCreateView binds the widgets, wires the listeners and loads the data
 * strictly in that order, because each later step uses fields the first one sets. Neither pull
 * gesture alters the list; both only finish their animations on a timer, and tapping a cell opens
 * MarketDetailsActivity.
 */
package com.tordaro.order_milk.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.act.MarketDetailsActivity;
import com.tordaro.order_milk.adapter.MarketGridViewAdapter;
import com.tordaro.order_milk.view.PullToRefreshLayout;
import com.tordaro.order_milk.view.PullableGridView;

import java.util.ArrayList;
import java.util.List;

public class MarketRiceFragment extends Fragment {

	private View view;
	private List<String> list = new ArrayList<String>();
	private PullableGridView gridView;
	private PullToRefreshLayout refreshLayout;
	private MarketGridViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_market_rice, null);
		initView(view);
		setListener();
		initData();
		return view;
	}

	private void initView(View view) {
		gridView = (PullableGridView) view.findViewById(R.id.gv_market_rice);
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_market);
		// The list is still empty here; initData fills it to three entries before onCreateView
		// returns.
		adapter = new MarketGridViewAdapter(getActivity(), list, "");
		gridView.setAdapter(adapter);
	}

	private void setListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// The message is sent with a 1000 ms delay, so the refresh indicator stays visible
				// for about one second before refreshFinish(0).
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						pullToRefreshLayout.loadmoreFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 500);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), MarketDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Clear before adding so the list holds exactly three entries however many times this
		// runs.
		list.clear();
		list.add("米");
		list.add("米");
		list.add("米");
		adapter.notifyDataSetChanged();
	}
}
