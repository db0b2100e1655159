/*
 * Lists location candidates, each row showing a name and an address from a LocationBean. A marker
 * icon is visible only on the first row. getItem returns the typed LocationBean, so callers need
 * no cast. Each new row is inflated through the context stored at construction.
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
import com.tordaro.order_milk.bean.LocationBean;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

	private Context mContext;
	private List<LocationBean> list;
	public LocationAdapter(Context mContext, List<LocationBean> list) {
		this.mContext = mContext;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LocationBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart and callers must rely on the
		// position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHodler hodler;
		if(view==null)
		{
			view=LayoutInflater.from(mContext).inflate(R.layout.item_lv_location, null);
			hodler=new ViewHodler();
			hodler.iv=(ImageView) view.findViewById(R.id.iv_lv_location);
			hodler.tv=(TextView) view.findViewById(R.id.tv_lv_location);
			hodler.tvDec=(TextView) view.findViewById(R.id.tv_lv_location_dec);
			view.setTag(hodler);
		}else{
			hodler=(ViewHodler) view.getTag();
		}
		// only the first row shows the marker icon
		if(position==0)
		{
			hodler.iv.setVisibility(View.VISIBLE);
		}else{
			// The else branch is needed because a recycled view that first showed row 0 would
			// still have its icon visible. INVISIBLE rather than GONE keeps the icon's space, so
			// the text lines up across rows.
			hodler.iv.setVisibility(View.INVISIBLE);
		}
		LocationBean bean=list.get(position);
		hodler.tv.setText(bean.name);
		hodler.tvDec.setText(bean.address);
		return view;
	}
	
	/**
	 * Caches the icon, the name view and the address view of a row.
	 */
	class ViewHodler
	{
		ImageView iv;
		TextView tv;
		TextView tvDec;
	}

}
