/*
 * Presents a pull-to-refresh grid that shows three identical fixed entries, built on the same
 * layout and adapter as the other market grid fragments. onCreateView must bind the widgets and
 * adapter before setListener and initData use them. Refresh and load-more are simulated with
 * delayed messages, and a tap on any cell launches the details activity.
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

public class MarketFlourFragment extends Fragment {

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
		// An empty string goes as the third argument, as in the other grid fragments except
		// MarketSoonFragment, which passes "soon".
		adapter = new MarketGridViewAdapter(getActivity(), list, "");
		gridView.setAdapter(adapter);
	}

	private void setListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Load-more finishes after 500 ms, half the refresh delay, and adds no items, so
				// the grid keeps its three cells.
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
		// Clearing first keeps the count at exactly three even if this runs again;
		// notifyDataSetChanged then makes the grid redraw.
		list.clear();
		list.add("面");
		list.add("面");
		list.add("面");
		adapter.notifyDataSetChanged();
	}
}
