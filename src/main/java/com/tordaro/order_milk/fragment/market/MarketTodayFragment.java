/*
 * Shows a ZrcListView of three empty-string rows through MarketTodayListViewAdapter, using its own
 * layout rather than the grid layout the other market fragments share. Pull-down refresh rebuilds
 * the same three rows and reports success, while load-more reports success at once without adding
 * rows.
 */
package com.tordaro.order_milk.fragment.market;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.adapter.MarketTodayListViewAdapter;
import com.tordaro.order_milk.util.ZrcListViewUtil;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class MarketTodayFragment extends Fragment {

	private View view;
	private List<String> list = new ArrayList<String>();
	private ZrcListView listView;
	private MarketTodayListViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_market_today, null);
		initView(view);
		setListener();
		initData();
		return view;
	}

	private void initView(View view) {
		listView = (ZrcListView) view.findViewById(R.id.lv_market_today);
		// ZrcListViewUtil sets the list up before the adapter is attached and the listeners are
		// registered.
		ZrcListViewUtil.initZrcListView(getActivity(), listView, true);
		adapter = new MarketTodayListViewAdapter(getActivity(), list);
		listView.setAdapter(adapter);

	}

	private void setListener() {
		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Reusing initData clears before adding, so repeated refreshes keep exactly three
				// rows instead of growing the list.
				initData();
				listView.setRefreshSuccess("刷新成功"); // 通知刷新成功
			}
		});

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				listView.setLoadMoreSuccess();
			}
		});
	}

	private void initData() {
		list.clear();
		list.add("");
		list.add("");
		list.add("");
		adapter.notifyDataSetChanged();
	}
}
