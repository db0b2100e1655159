/*
 * Shows the user's saved addresses, one row per entry with name, city, and county joined to the
 * detail address. When the adapter is created with startFrom equal to 218, the row whose position
 * equals the current selection shows a selected-address mark. setSelected changes that position,
 * but the list must be redrawn before the mark moves. With any other startFrom the mark stays
 * hidden, as it is on every freshly inflated row.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.UserAddressEntity;

import java.util.List;

public class MyAddress_LvAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<UserAddressEntity> list;  
	/**
	 * Only compared with 218 in getView, where it decides whether the selection mark is shown.
	 */
	private int startFrom;
	/**
	 * Position of the marked row. A value outside 0 to size minus 1 marks no row.
	 */
	private int CurrentSelect;
	public MyAddress_LvAdapter(Context context, List<UserAddressEntity> list, int startFrom, int CurrentAddressIndex) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.startFrom = startFrom;
		this.CurrentSelect = CurrentAddressIndex;
	}
	
	/**
	 * Only stores the position; nothing is redrawn until the list refreshes its rows.
	 */
	public void setSelected(int position) {
		this.CurrentSelect = position;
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
	public View getView(int position, View view, ViewGroup parent) {
		   
		viewHolder holder = null;
		
		if(view == null){
			holder = new viewHolder();
			view = inflater.inflate(R.layout.item_my_address_listview, null);
			holder.TV_name = (TextView)view.findViewById(R.id.My_Address_name);
			holder.TV_city = (TextView)view.findViewById(R.id.My_Address_City);
			holder.TV_address = (TextView)view.findViewById(R.id.My_Address_TV_xiangxidizhi);
			holder.IV_selected_address = (ImageView)view.findViewById(R.id.My_address_IV_selected_address);
			// Starts hidden, so the mark stays off unless startFrom is 218.
			holder.IV_selected_address.setVisibility(View.GONE);
			view.setTag(holder);
		}else{
			holder = (viewHolder)view.getTag();
		}
		UserAddressEntity address = list.get(position);
		holder.TV_name.setText(address.getUa_name());
		holder.TV_city.setText(address.getUa_city());
		// County and detail are joined with no separator: "A District" plus "12 B Street" shows "A
		// District12 B Street".
		holder.TV_address.setText(address.getUa_county()+address.getUa_add_desc());
		if (startFrom == 218) {
			// Both branches are set because a recycled row may still show the mark from a
			// previously selected position.
			if (CurrentSelect == position) {
				holder.IV_selected_address.setVisibility(View.VISIBLE);
			}else {
				holder.IV_selected_address.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	
	class viewHolder{
		private TextView TV_name, TV_city, TV_address;
		private ImageView IV_selected_address;
	}
}
