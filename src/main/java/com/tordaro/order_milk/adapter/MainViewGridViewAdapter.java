/*
 * Shows hot activities in a grid, each cell an image plus the activity title from a
 * HotActivityListEntity. The entity's image value is first turned into a loadable path by
 * Tools.getImagePath. It is then displayed with the options held on the SysApplication instance,
 * so every cell shares the app-wide display settings. Inflated cells are reused through a holder
 * stored in the view's tag.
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
import com.tordaro.order_milk.entity.HotActivityListEntity;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class MainViewGridViewAdapter extends BaseAdapter {
	private List<HotActivityListEntity> list;
	private LayoutInflater inflater;
	private Context context;

	public MainViewGridViewAdapter(Context context, List<HotActivityListEntity> list) {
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
		// The position serves as the id, so each cell's id is its index in the list.
		return position;
	}

	class viewHolder {
		private ImageView hot_sale_milk;
		private TextView hot_sale_content;
	}

	@Override
	public View getView(int position, View viewContenter, ViewGroup parent) {
		viewHolder holder = null;
		if (viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_main_view_grid, null);
			holder = new viewHolder();
			holder.hot_sale_milk = (ImageView) viewContenter.findViewById(R.id.hot_activity_image);
			holder.hot_sale_content = (TextView) viewContenter.findViewById(R.id.hot_activity_content);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}
		HotActivityListEntity hot = list.get(position);
		String imageUrl = hot.getH_img();
		String uri = Tools.getImagePath(imageUrl);
		// Passing false tells the loader not to use the view's measured size when it picks the
		// decode size.
		ImageAware imageAware = new ImageViewAware(holder.hot_sale_milk,false);
		ImageLoader.getInstance().displayImage(uri,imageAware,SysApplication.getInstance().options);
		holder.hot_sale_content.setText(hot.getTitle());
		return viewContenter;
	}
}
