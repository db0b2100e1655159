/*
 * Feeds a city picker from JsonCityList.City entries supplied through setData. Each row shows the
 * area name. Cities whose status is "0" are drawn in grey with "(敬请期待)" appended, and all others
 * in normal black. No context is held; getView takes it from the parent view.
 */
package com.tordaro.order_milk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.JsonCityList;

import java.util.List;

public class selectCityAdapter extends BaseAdapter {
	/**
	 * Stays null until setData is called, and getCount reports 0 meanwhile.
	 */
	public List<JsonCityList.City> list;
	
	/**
	 * Replacing the reference and then calling notifyDataSetChanged makes the attached list view
	 * redraw with the new cities.
	 */
	public void setData ( List<JsonCityList.City> data) {
		list = data;
		this.notifyDataSetChanged() ;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		if(viewContenter == null) {
			// The inflater is taken from the parent's context because this adapter stores none of
			// its own.
			viewContenter = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gecity, null) ;
			holder = new viewHolder() ;
			holder.tv = (TextView) viewContenter.findViewById(R.id.item_getcity_tv) ;
			
			viewContenter.setTag(holder) ;
		} else 
			holder = (viewHolder) viewContenter.getTag() ;
		 JsonCityList.City city = list.get(position) ;
		 // Both colour and text are set in each branch, so a recycled row never keeps the grey or
		 // the suffix from an unavailable city.
		 if(city.status.equals("0")) {
			 holder.tv.setTextColor(parent.getContext().getResources().getColor(R.color.gay)) ;
			 holder.tv.setText(city.area_name+"(敬请期待)") ;
		 } else {
			 holder.tv.setTextColor(parent.getContext().getResources().getColor(R.color.text_normal_black)) ;
			 holder.tv.setText(city.area_name) ;
		 }
		return viewContenter;
	}
	class viewHolder{
		private TextView tv ;
	}
}
