/*
 * Shows the goods for sale as list rows. Each row has an image, the title joined with the
 * specification, the price and a praise count, all read from a Milk entity. A null list gives an
 * empty list instead of an error: getCount reports zero, so getView is never asked for a row. Rows
 * are recycled through a viewHolder tag. Every bind starts a new image request through the shared
 * ImageLoader, using the application-wide display options.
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
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class ForSaleMilk_LvAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Milk> list;

	public ForSaleMilk_LvAdapter(Context context, List<Milk> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		viewHolder holder = null;

		if (viewContenter == null) {
			viewContenter = inflater.inflate(
					R.layout.item_hot_milks_listview_, null);
			holder = new viewHolder();
			holder.For_Milk_image = (ImageView) viewContenter
					.findViewById(R.id.hot_milk_IV_saleMilk);
			holder.TV_name_content = (TextView) viewContenter
					.findViewById(R.id.hot_milk_content);
			holder.TV_milk_price = (TextView) viewContenter
					.findViewById(R.id.hot_milk_price);
			holder.TV_milk_zan = (TextView) viewContenter
					.findViewById(R.id.item_milk_zan);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}

		Milk entity = list.get(position);

		String imageUrl = entity.getG_images();
		imageUrl = Tools.getImagePath(imageUrl);

		// The false flag tells the loader not to measure the view's actual size when it decodes
		// the image.
		ImageAware imageAware = new ImageViewAware(holder.For_Milk_image, false);
		ImageLoader.getInstance().displayImage(imageUrl, imageAware,
				SysApplication.getInstance().options);

		// The title and the standard are joined with no separator, so a title "A" and a standard
		// "250ml" show as "A250ml".
		holder.TV_name_content.setText(entity.getG_title()
				+ entity.getG_standard());
		// The price is added after the currency sign exactly as returned, without going through
		// Tools.StringtWoPoint.
		holder.TV_milk_price.setText("￥" + entity.getG_price());
		// The praise count is placed between two fixed words.
		holder.TV_milk_zan.setText("赞" + entity.getG_praise_count() + "人");

		return viewContenter;
	}

	/**
	 * Holds the image and the three text views of a row.
	 */
	class viewHolder {
		private ImageView For_Milk_image;
		private TextView TV_name_content;
		private TextView TV_milk_price;
		private TextView TV_milk_zan;
	}

}
