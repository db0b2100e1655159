/*
 * Lists milk products and marks the ones the user has already ordered, using a second list of
 * selected goods. For each row, the product is matched by id against the selected list. When a
 * match has a nonzero daily count, the row shows an ordered mark and the daily portion text, and
 * its name, standard, price and image come from the selected entry. Each row's order button
 * carries its position as a tag and shares one click listener passed in through setListener. Rows
 * bound before setListener is called get whatever listener was set at that time.
 */
package com.tordaro.order_milk.adapter;

import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.List;

public class MilkType_LvAdapter extends BaseAdapter {

	private AlertDialog ad;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Product of the row currently being bound. Each getView call overwrites it, so it only holds
	 * meaning within that call.
	 */
	private GoodsData milk;
	/**
	 * One listener shared by the order buttons of all rows, reapplied on every bind.
	 */
	private View.OnClickListener listener;
	private ImageView IV_jian, IV_add;
	private TextView TV_sure, TV_cancle, TV_fenshu;
	private List<GoodsData> list;
	/**
	 * Chosen goods with their daily counts. The adapter keeps the caller's list object and only
	 * reads it.
	 */
	private ArrayList<GoodsData> selected_list;

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public MilkType_LvAdapter(Context context, List<GoodsData> list, ArrayList<GoodsData> selected_list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.selected_list = selected_list;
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
		// The row position serves as the id, so ids are unique only within the current list.
		return position;
	}

	@Override
	public View getView(int position, View viewContenter, ViewGroup arg2) {

		viewHolder holder = null;
		// A new row is inflated and all seven child views are looked up once. A recycled row takes
		// them from the tag.
		if (viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_search_listview_, null);
			holder = new viewHolder();
			holder.TYPE_Milk = (ImageView) viewContenter.findViewById(R.id.search_result_IV_Milk);
			holder.To_Order = (ImageView) viewContenter.findViewById(R.id.search_result_IV_order);
			holder.TV_content_name = (TextView) viewContenter.findViewById(R.id.search_result_TV_content);
			holder.TV_price = (TextView) viewContenter.findViewById(R.id.search_result_TV_milk_price);
			holder.TV_zan = (TextView) viewContenter.findViewById(R.id.search_result_TV_zan);
			holder.Sign_Ordered = (ImageView) viewContenter.findViewById(R.id.IV_Ordered_sign);
			holder.TV_fenshu = (TextView) viewContenter.findViewById(R.id.item_TV_order_fenshu);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}

		milk = list.get(position);
		// With an empty selection, the search is skipped and the ordered mark is hidden on every
		// row.
		if (selected_list.size() != 0) {
			// The loop runs to the end without breaking, so if two selected entries share the
			// product's id, the last one is used.
			for (GoodsData select_milk : selected_list) {
				if (select_milk.getG_id() == milk.getG_id()) {
					milk = select_milk;
				}
			}
			// A selected product with count 0 counts as not ordered. A count of 2 shows "每天2份".
			if (milk.getG_num() != 0) {
				holder.Sign_Ordered.setVisibility(View.VISIBLE);
				holder.TV_fenshu.setVisibility(View.VISIBLE);
				holder.TV_fenshu.setText("每天" + milk.getG_num() + "份");
			} else {
				holder.Sign_Ordered.setVisibility(View.GONE);
				holder.TV_fenshu.setVisibility(View.GONE);
			}
		} else {
			holder.Sign_Ordered.setVisibility(View.GONE);
			holder.TV_fenshu.setVisibility(View.GONE);
		}
		// Name and standard are joined with parentheses: a title "Fresh" with standard "250ml"
		// shows "Fresh(250ml)". The price is prefixed with ￥.
		holder.TV_content_name.setText(milk.getG_title() + "(" + milk.getG_standard() + ")");
		holder.TV_price.setText("￥" + milk.getG_price());
		String imageUrl = milk.getG_images();
		String uri = Tools.getImagePath(imageUrl);
		// Passing false means the loader does not measure the view's current size when choosing
		// the decode size.
		ImageAware imageAware = new ImageViewAware(holder.TYPE_Milk, false);
		ImageLoader.getInstance().displayImage(uri, imageAware, SysApplication.getInstance().options);
		// The tag is reset on every bind, so a recycled button always carries the position of the
		// row it now shows.
		holder.To_Order.setTag(position);
		holder.To_Order.setOnClickListener(listener);

		return viewContenter;
	}

	class viewHolder {
		private ImageView TYPE_Milk;
		private TextView TV_content_name;
		private TextView TV_zan;
		private TextView TV_price;
		private ImageView To_Order;
		private ImageView Sign_Ordered;
		private TextView TV_fenshu;
	}

}
