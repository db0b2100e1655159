/*
 * Lists the selected goods with their images, titles and counts, and gives each row a minus button
 * and a plus button. Clicks on all of these buttons go to one OnClickListener supplied from
 * outside. getView attaches whatever listener is current when the row is bound, so setListener
 * should be called before the list is shown. A later change reaches only the rows bound after it.
 * The handler can read the clicked row's index from the button's tag and change the matching
 * GoodsData count in the shared list. It then calls notifyDataSetChanged so the new count is
 * redrawn.
 */
package com.tordaro.order_milk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Rows are inflated with a null root, which is what the suppressed lint check warns about.
 */
@SuppressLint("InflateParams")
public class FasterOrder_SelectedMilk_LvAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsData> list;
	private LayoutInflater inflater;
	/**
	 * Both buttons of every row share this listener, and a null value leaves the buttons without a
	 * click handler.
	 */
	private OnClickListener listener;

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	public FasterOrder_SelectedMilk_LvAdapter(Context context,
			List<GoodsData> list) {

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
		return position;
	}

	@Override
	public View getView(int position, View viewContenter, ViewGroup parent) {
		viewHolder holder = null;

		if (viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_order_milk_listview,
					null);
			holder = new viewHolder();
			holder.For_Milk_Jian = (ImageView) viewContenter
					.findViewById(R.id.milk_IV_jian);
			holder.For_Milk_ADD = (ImageView) viewContenter
					.findViewById(R.id.milk_IV_Add);
			holder.sale_milk = (ImageView) viewContenter
					.findViewById(R.id.faster_order_IV_saleMilk);
			holder.milk_content_name = (TextView) viewContenter
					.findViewById(R.id.faster_order_milk_name_content);
			holder.milk_fenshu = (TextView) viewContenter
					.findViewById(R.id.faster_order_milk_shuliang);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}
		GoodsData milk = list.get(position);
		String imageUrl = milk.getG_images();
		imageUrl = Tools.getImagePath(imageUrl);
		ImageAware imageAware = new ImageViewAware(holder.sale_milk, false);
		ImageLoader.getInstance().displayImage(imageUrl, imageAware,
				SysApplication.getInstance().options);
		// the position tag lets the shared listener know which item was tapped
		holder.For_Milk_Jian.setTag(position);
		// The tag is reset on every bind because a recycled row may last have shown a different
		// position.
		holder.For_Milk_Jian.setOnClickListener(listener);
		holder.For_Milk_ADD.setTag(position);
		holder.For_Milk_ADD.setOnClickListener(listener);
		holder.milk_content_name.setText(milk.getG_title());
		// The count is turned into a String by concatenation, because an int passed to setText
		// would be read as a resource id.
		holder.milk_fenshu.setText(milk.getG_num() + "");
		return viewContenter;
	}

	/**
	 * Caches the two buttons, the image and the two text views of a row across recycling.
	 */
	class viewHolder {
		private ImageView For_Milk_Jian;
		private ImageView For_Milk_ADD;
		private ImageView sale_milk;
		private TextView milk_content_name;
		private TextView milk_fenshu;

	}

}
