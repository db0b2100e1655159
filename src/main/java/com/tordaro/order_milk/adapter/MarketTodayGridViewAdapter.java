/*
 * Feeds a grid nested inside a market list row, capping the number of cells at six and inflating
 * one image-and-text cell per new view. A new cell gets a holder stored as its view tag, but no
 * list data is bound to it, so every cell shows the layout's defaults. The image options match the
 * other market adapters: one placeholder for empty, loading and failed images, with caching in
 * memory and on disk.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 集市活动ListView里边嵌套的GridView适配器
 */
public class MarketTodayGridViewAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options;
	public MarketTodayGridViewAdapter(Context mContext, List<String> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotmilkmoren)
				.showImageOnLoading(R.drawable.hotmilkmoren)
				.showImageOnFail(R.drawable.hotmilkmoren)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Caps the grid at six cells. A list of 3 gives 3 cells and a list of 10 gives 6, so the
		// positions passed to getItem and getView stay below 6.
		return mList.size()<=6?mList.size():6;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new cells are inflated and given a holder. A recycled cell is returned as it is,
		// because nothing in it is rebound.
		if (convertView == null) {
			ViewHodler hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_market_today_inner, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_gv_market_today_inner);
			hodler.tv = (TextView) convertView.findViewById(R.id.tv_gv_market_today_inner);
			convertView.setTag(hodler);
		}
		// A new listener is attached on every bind and replaces any listener a recycled cell
		// already had.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * References to the cell's image and text, kept in the view tag.
	 */
	class ViewHodler {
		ImageView iv;
		TextView tv;
	}
}
