/*
 * Lists hot activities, each row showing an image and a title from a HotActivityListEntity. When a
 * row is first inflated, its image view gets layout parameters from Tools.getParams, built from
 * the stored context. Recycled rows keep those parameters, so they are not set again. Images load
 * through the shared ImageLoader with the application-wide options. The list is held by reference
 * and must be non-null.
 */
package com.tordaro.order_milk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.HotActivityListEntity;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * Rows are inflated with a null root, which is what the suppressed lint check warns about.
 */
@SuppressLint("InflateParams")
public class MainFragmentLVAdapter extends BaseAdapter {

	private Context context;
	private List<HotActivityListEntity> list;

	public MainFragmentLVAdapter(Context context,
			List<HotActivityListEntity> list) {
		super();
		this.context = context;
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
	public View getView(int position, View viewContenter, ViewGroup parent) {
		viewHolder holder = null;
		if (viewContenter == null) {
			viewContenter = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_main_view_grid, null);
			holder = new viewHolder();
			holder.hot_sale_milk = (ImageView) viewContenter
					.findViewById(R.id.hot_activity_image);
			holder.hot_sale_content = (TextView) viewContenter
					.findViewById(R.id.hot_activity_content);
			// The parameters are set only when the row is created, because they stay with the
			// image view through recycling.
			LinearLayout.LayoutParams params = Tools.getParams(context);
			holder.hot_sale_milk.setLayoutParams(params);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}

		HotActivityListEntity hot = list.get(position);

		String imageUrl = hot.getH_img();
		// Tools.getImagePath converts the stored image value before loading. Each bind starts a
		// new request for the image view, which may have been recycled from another row.
		imageUrl = Tools.getImagePath(imageUrl);

		ImageAware imageAware = new ImageViewAware(holder.hot_sale_milk, false);
		ImageLoader.getInstance().displayImage(imageUrl, imageAware,
				SysApplication.getInstance().options);
		holder.hot_sale_content.setText(hot.getTitle());
		return viewContenter;
	}

	/**
	 * Holds the image view and the title view of a row across recycling.
	 */
	class viewHolder {
		private ImageView hot_sale_milk;
		private TextView hot_sale_content;
	}

}
