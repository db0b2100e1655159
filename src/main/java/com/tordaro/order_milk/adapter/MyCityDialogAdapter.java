/*
 * Lists ShengFen entries by region name for the province and city dialog. It reuses row views and
 * puts one region name into each row.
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
import com.tordaro.order_milk.entity.ShengFen;

/**
 * Provinces or cities by name, in the province/city dialog.
 */
public class MyCityDialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShengFen> list;

	public MyCityDialogAdapter(Context context, List<ShengFen> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id; it is not a region id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is; only a missing row is inflated, with no parent.
		if (view == null) {
			view = inflater.inflate(R.layout.item_city, null);
		}
		((TextView) view.findViewById(R.id.textView_city)).setText(list.get(position)
				.getRegion_name());
		return view;
	}
}
