/*
 * Shows a pull-to-refresh grid whose backing list holds four identical fixed strings, using the
 * shared market grid layout and MarketGridViewAdapter. The field list is handed to the adapter
 * once in initView and later filled by initData, and notifyDataSetChanged tells the grid to
 * redraw. Refresh and load-more callbacks just close their indicators after short delays, and item
 * taps open the details screen.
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

public class MarketOilFragment extends Fragment {

	private View view;
	/**
	 * Shared by reference with the adapter, so reassigning this field would not change the object
	 * already passed to the adapter.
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
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						pullToRefreshLayout.refreshFinish(0);
					}
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
				// Runs 500 ms later on the thread that created the Handler and ends the load-more
				// state with 0.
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
				// No extras are put on the intent, so the details screen cannot tell which cell
				// was tapped.
				Intent intent = new Intent(getActivity(), MarketDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		list.clear();
		list.add("油");
		list.add("油");
		list.add("油");
		list.add("油");
		adapter.notifyDataSetChanged();
	}
}
