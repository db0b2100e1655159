/*
 * Lists the user's comments, one row per entry, showing the comment text and its creation time as
 * stored, with no reformatting. Row views are inflated once and reused through a holder stored in
 * the view tag. The adapter keeps the caller's list object, so changes to that list appear once
 * the list view refreshes.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.PingJia;

import java.util.List;

public class MyPingLun_LvAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<PingJia> list;
	
	public MyPingLun_LvAdapter(Context context, List<PingJia> list) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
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
		 
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		viewHolder holder = null;
		
		// A row is inflated and its two text views are looked up only when no recycled view is
		// offered.
		if(view == null){
			view = inflater.inflate(R.layout.item_my_pinglun_lv, null);
			holder = new viewHolder();
			holder.content = (TextView)view.findViewById(R.id.pinglun_View_content);
			holder.time = (TextView)view.findViewById(R.id.pinglun_view_time);
			view.setTag(holder);
		}else{
			holder = (viewHolder)view.getTag();
		}
		PingJia ping = list.get(position);
		holder.content.setText(ping.getComment());
		// The creation time is shown exactly as the entity holds it.
		holder.time.setText(ping.getCreate_time());
		return view;
	}

	class viewHolder{
		
		private TextView content;
		private TextView time;
	}

}
