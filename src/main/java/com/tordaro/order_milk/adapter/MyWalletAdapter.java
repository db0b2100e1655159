/*
 * Shows each wallet record as one line of text, using its content field. It reuses row views the
 * same way MyCityDialogAdapter does.
 */
package com.tordaro.order_milk.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.bean.MyWalletBean;

/**
 * The wallet's records, one line of text each.
 */
public class MyWalletAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyWalletBean.ListData> list;

	public MyWalletAdapter(Context context, List<MyWalletBean.ListData> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null here, because getCount calls size on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated only when no recycled row is passed in.
			view = inflater.inflate(R.layout.item_lv_my_wallet, null);
		}
		((TextView) view.findViewById(R.id.tv_lv_my_wallet)).setText(list.get(position).content);
		return view;
	}
}
