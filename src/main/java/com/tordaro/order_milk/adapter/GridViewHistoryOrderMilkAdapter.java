/*
 * Fills a grid with the goods of past orders, one cell per GoodsData. Each cell shows the item's
 * title and a second line made of a fixed label and the item's standard field. Cells are recycled
 * through a viewHolder tag. The list is kept by reference, so it must be non-null, and any change
 * to it needs notifyDataSetChanged.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.GoodsData;

import java.util.List;

public class GridViewHistoryOrderMilkAdapter extends BaseAdapter {
	private List<GoodsData> list;
	private Context context;
	private LayoutInflater inflater;

	public GridViewHistoryOrderMilkAdapter(Context context,
			List<GoodsData> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View viewContenter, ViewGroup parent) {
		viewHolder holder = null;
		if (viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_gridview_lv_history,
					null);
			holder = new viewHolder();
			holder.milk_name = (TextView) viewContenter
					.findViewById(R.id.history_milk_name);
			holder.milk_content = (TextView) viewContenter
					.findViewById(R.id.history_milk_content);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}
		GoodsData goods = list.get(position);
		holder.milk_name.setText(goods.getG_title());
		// The label comes directly before the standard value, with no separator.
		holder.milk_content.setText("实付款"+goods.getG_standard());
		return viewContenter;
	}

	/**
	 * Holds the two text views of a grid cell.
	 */
	class viewHolder {
		private TextView milk_name;
		private TextView milk_content;

	}
}
