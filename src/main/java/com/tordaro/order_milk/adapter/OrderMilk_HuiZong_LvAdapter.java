/*
 * Turns a list of GoodsData into list rows that show each item's title and a daily-portion line
 * such as "每天2份". Rows are inflated only when the list has none to recycle. A holder stored in the
 * row's tag keeps the two text views, so a reused row skips the lookups.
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

public class OrderMilk_HuiZong_LvAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so any change to it shows only once the owning list
	 * view redraws.
	 */
	private List<GoodsData> list;
	private LayoutInflater inflater;
	private Context context;
	public OrderMilk_HuiZong_LvAdapter(Context context, List<GoodsData> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		viewHolder holder = null ;
		// A null convertView means the list has no row to recycle, so the layout is inflated and
		// its views are looked up once.
		if(viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_order_milk_hui_zong_listview, null) ;
			holder = new viewHolder() ;
			holder.TV_Milk_name_content = (TextView) viewContenter.findViewById(R.id.order_milk_TV_milk_name) ;
			holder.TV_Milk_shuliang     = (TextView) viewContenter.findViewById(R.id.order_milk_TV_milk_shuliang) ;
			viewContenter.setTag(holder) ;
		} else {
			holder = (viewHolder) viewContenter.getTag() ;
		}
		GoodsData milk = list.get(position) ;
		holder.TV_Milk_name_content.setText(milk.getG_title()) ;
		// The count is placed between the two Chinese fragments, so g_num 3 shows as "每天3份".
		holder.TV_Milk_shuliang.setText("每天"+milk.getG_num()+"份") ;
		return viewContenter;
	}

	class viewHolder {
		private TextView TV_Milk_name_content ;
		private TextView TV_Milk_shuliang ;
	}
}
