/*
 * Displays a pull-to-refresh grid of market items whose data is four identical fixed strings.
 * onCreateView runs initView, setListener and initData in that order, because the later two read
 * the grid, layout and adapter fields that initView assigns; calling initData first would hit a
 * null adapter. Pull gestures only end their animations after a delay, and any tapped cell opens
 * the details screen.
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

public class MarketEndFragment extends Fragment {

	private View view;
	/**
	 * The adapter is constructed with this same list object, and initData edits it in place before
	 * notifying.
	 */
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
		adapter = new MarketGridViewAdapter(getActivity(), list, "");
		gridView.setAdapter(adapter);
	}

	private void setListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// The Handler attaches to the calling thread's looper. Its one message arrives
				// after 1000 ms and ends the refresh with 0, leaving the list unchanged.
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
				// Position and id are unused, so each cell opens the same activity with no extras.
				Intent intent = new Intent(getActivity(), MarketDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		list.clear();
		list.add("快没有了");
		list.add("快没有了");
		list.add("快没有了");
		list.add("快没有了");
		adapter.notifyDataSetChanged();
	}
}
