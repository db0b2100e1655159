/*
 * Builds a pull-to-refresh market grid filled with five identical fixed strings, reusing the rice
 * layout's grid and pull container ids. onCreateView inflates the view and then calls initView,
 * setListener and initData. That order is required because setListener dereferences refreshLayout
 * and gridView, and initData notifies the adapter, all of which initView sets. Gestures never
 * change the data, and a click on any cell starts the details activity.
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

public class MarketFruiteFragment extends Fragment {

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
		// getActivity() is non-null here because onCreateView runs only while the fragment is
		// attached.
		adapter = new MarketGridViewAdapter(getActivity(), list, "");
		gridView.setAdapter(adapter);
	}

	private void setListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// Each pull creates a new Handler and posts one empty message. After 1000 ms,
				// handleMessage ignores the message contents and calls refreshFinish(0).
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
		// With the clear, a repeat call yields five entries, not ten.
		list.clear();
		list.add("水果");
		list.add("水果");
		list.add("水果");
		list.add("水果");
		list.add("水果");
		adapter.notifyDataSetChanged();
	}
}
