/*
 * Lists the goods of an order, showing each item's image, title and daily portion count. Images
 * are resolved through Tools.getImagePath and loaded asynchronously by the shared ImageLoader with
 * the application's display options. Rows are recycled, and a tagged holder caches their three
 * views.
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
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class SendingLV_Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GoodsData> list;
	public SendingLV_Adapter(Context context, List<GoodsData> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		// The list must be non-null, because its size is read without a check.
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
		// Inflation and view lookups happen only for a new row. Recycled rows reuse the holder
		// stored in their tag.
		if(viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_sending_milk_listview, null) ;
			holder = new viewHolder() ;
			holder.sale_milk = (ImageView) viewContenter.findViewById(R.id.sending_IV_image) ;
			holder.milk_content_name = (TextView) viewContenter.findViewById(R.id.sending_TV_content) ;
			holder.milk_fenshu  = (TextView) viewContenter.findViewById(R.id.sending_TV_fenshu) ;
			viewContenter.setTag(holder) ;
		} else {
			holder = (viewHolder) viewContenter.getTag() ;
		}
		GoodsData milk = list.get(position) ;
		String imageUrl = milk.getG_images();
		String uri = Tools.getImagePath(imageUrl) ;
		// A new wrapper is made on every bind, so the loader targets the current row's ImageView
		// even after recycling.
		ImageAware imageAware = new ImageViewAware(holder.sale_milk, false) ;
		ImageLoader.getInstance().displayImage(uri, imageAware, SysApplication.getInstance().options) ;
		holder.milk_content_name.setText(milk.getG_title()) ;
		// For example, g_num 1 is shown as "每天1份".
		holder.milk_fenshu.setText("每天"+milk.getG_num()+"份") ;
		return viewContenter;
	}
	class viewHolder {
		private ImageView sale_milk ;
		private TextView milk_content_name ;
		private TextView milk_fenshu ;
	}

}
