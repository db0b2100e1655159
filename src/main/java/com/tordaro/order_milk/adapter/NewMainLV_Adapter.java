/*
 * Lists hot activities, each row showing an image and the activity title. The entry's image value
 * is turned into a URI by Tools.getImagePath. The shared ImageLoader then loads it asynchronously,
 * using the display options held by SysApplication. Rows are recycled through a holder stored in
 * the view tag, so child views are looked up only once per inflated row.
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

public class NewMainLV_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as the caller's list object; its size sets the row count.
	 */
	private List<HotActivityListEntity> list;
	private LayoutInflater inflater;


	public NewMainLV_Adapter(Context context, List<HotActivityListEntity> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View viewContenter,
			ViewGroup arg2) {

		viewHolder holder = null;
		// Only a new row is inflated. A recycled row takes its image and text views from the tag.
		if (viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_main_view_grid, null);
			holder = new viewHolder();

			holder.hot_sale_milk = (ImageView)viewContenter.findViewById(R.id.hot_activity_image);
			holder.hot_sale_content = (TextView)viewContenter.findViewById(R.id.hot_activity_content);
			viewContenter.setTag(holder);

		} else {
			holder = (viewHolder) viewContenter.getTag();
		}
		HotActivityListEntity hot = list.get(position);
		String imageUrl = hot.getH_img();
		String uri = Tools.getImagePath(imageUrl);
		
		// Passing false means the loader does not measure the view's current size when choosing
		// the decode size.
		ImageAware imageAware = new ImageViewAware(holder.hot_sale_milk, false);
		// The request is tied to the wrapped view, so a later request for the same recycled view
		// replaces the earlier one instead of letting the old image land on the new row.
		ImageLoader.getInstance().displayImage(uri, imageAware, SysApplication.getInstance().options);
		holder.hot_sale_content.setText(hot.getTitle());
		return viewContenter;
	}


	class viewHolder {
		private ImageView hot_sale_milk;
		private TextView hot_sale_content;
	}

}
