/*
 * Lists notices, each row showing a formatted time, a title and the content text. The notice time
 * arrives as a string of seconds; it is parsed, multiplied by 1000 into milliseconds and passed to
 * TimeTools.getFinishTimeDHS to produce the displayed text. Each row holder creates and keeps its
 * own TimeTools instance.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.MyNotice;
import com.tordaro.order_milk.util.TimeTools;

import java.util.List;

public class MyNotice_LvAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<MyNotice> list;

	public MyNotice_LvAdapter(Context context, List<MyNotice> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		viewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.item_my_notice_lv, null);
			holder = new viewHolder();
			holder.TV_time = (TextView) view.findViewById(R.id.Notice_TV_time);
			holder.TV_title = (TextView) view.findViewById(R.id.notice_title);
			holder.TV_content_milk = (TextView) view.findViewById(R.id.Notice_TV_content);
			view.setTag(holder);

		} else {
			holder = (viewHolder) view.getTag();
		}

		MyNotice notice = list.get(position);
		String timeINDEX = notice.getTime();
		// A time of "120" becomes 120000 milliseconds. A null, empty or non-numeric time makes
		// Long.parseLong throw NumberFormatException, and binding the row fails.
		String Stime = holder.timeTools.getFinishTimeDHS(Long.parseLong(timeINDEX) * 1000);
		
		String title = notice.getTitle();
		String contentString = notice.getContent();
		
		holder.TV_time.setText(Stime);
		holder.TV_title.setText(title);
		holder.TV_content_milk.setText(contentString);
		
		return view;
	}

	class viewHolder {
		private TextView TV_time, TV_title, TV_content_milk;
		/**
		 * Created together with the holder, so each recycled row view reuses one instance.
		 */
		private TimeTools timeTools = new TimeTools();
	}
}
