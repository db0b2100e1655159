/*
 * Binds the goods of one order to list rows, pairing each GoodsData item with delivery details
 * that come from a single OrderEntityNew. The list and the order are both given at construction
 * and held by reference, so after changing them the caller must call notifyDataSetChanged. getView
 * inflates a row only when no recycled view is passed in, and keeps that row's child views in a
 * viewHolder tag. It then fills in the image, the title, a computed price, the delivery method and
 * the date range.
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
import com.tordaro.order_milk.entity.OrderEntityNew;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class CurrentOrder_LvAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument, and getCount needs that argument
	 * to be non-null.
	 */
	private List<GoodsData> list = new ArrayList<GoodsData>();
	private OrderEntityNew order;

	public CurrentOrder_LvAdapter(Context context, List<GoodsData> list,
			OrderEntityNew order) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.order = order;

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
			viewContenter = inflater.inflate(R.layout.item_current_order_listview, null);
			holder = new viewHolder();
			holder.Current_Milk = (ImageView) viewContenter
					.findViewById(R.id.Current_order_IV_Milk);
			holder.milk_name = (TextView) viewContenter
					.findViewById(R.id.Current_order_TV_milk_content);
			holder.milk_price = (TextView) viewContenter
					.findViewById(R.id.Current_order_TV_milk_price);
			holder.send_model = (TextView) viewContenter
					.findViewById(R.id.Current_order_TV_sending_model);
			holder.time = (TextView) viewContenter
					.findViewById(R.id.Current_order_TV_sending_time);

			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}
		// The position always comes from the range that getCount reports, so the item exists.
		GoodsData milk = list.get(position);
		String imageUrl = milk.getG_images();
		imageUrl = Tools.getImagePath(imageUrl);

		ImageAware imageAware = new ImageViewAware(holder.Current_Milk, false);
		ImageLoader.getInstance().displayImage(imageUrl, imageAware,
				SysApplication.getInstance().options);
		holder.milk_name.setText(milk.getG_title());

		// unit price x daily count x number of delivery days
		double price = milk.getG_price() * milk.getG_num()
				* Integer.parseInt(order.getDelivery_day());
		// For example, a price of 3.5, a count of 2 and a delivery day of "30" give 3.5 * 2 * 30 =
		// 210.0, which Tools.StringtWoPoint formats after the currency sign. getDelivery_day must
		// hold a plain decimal integer, or Integer.parseInt throws NumberFormatException and the
		// row fails to bind.
		holder.milk_price.setText("￥" + Tools.StringtWoPoint(price));
		// The method and the date range are read from the order, not from the item, so every row
		// shows the same values.
		holder.send_model.setText(order.getMethod());
		holder.time.setText("从" + order.getStart_time() + "到"
				+ order.getFinish_time());
		
		return viewContenter;
	}

	/**
	 * Holds a row's child views so that a recycled row skips the findViewById lookups.
	 */
	class viewHolder {
		private ImageView Current_Milk;
		private TextView milk_name;
		private TextView milk_price;
		private TextView send_model;
		private TextView time;

	}
}
