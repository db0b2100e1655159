/*
 * Shows a pull-to-refresh grid of three identical fixed strings and differs from the other grid
 * fragments in two ways. Its adapter gets "soon" as the third argument, and no grid item click
 * listener is registered. onCreateView must call initView before setListener and initData, because
 * both use the fields initView assigns. Refresh and load-more only close their indicators, after
 * 1000 ms and 500 ms respectively.
 */
package com.tordaro.order_milk.fragment.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.adapter.MarketGridViewAdapter;
import com.tordaro.order_milk.view.PullToRefreshLayout;
import com.tordaro.order_milk.view.PullableGridView;

import java.util.ArrayList;
import java.util.List;

public class MarketSoonFragment extends Fragment {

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
		adapter = new MarketGridViewAdapter(getActivity(), list, "soon");
		gridView.setAdapter(adapter);
	}

	private void setListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// handleMessage ignores msg, so the what value 0 passed below is never inspected.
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
	}

	private void initData() {
		// The list is cleared first, so the grid holds three entries after every call.
		list.clear();
		list.add("任何可能");
		list.add("任何可能");
		list.add("任何可能");
		adapter.notifyDataSetChanged();
	}
}
