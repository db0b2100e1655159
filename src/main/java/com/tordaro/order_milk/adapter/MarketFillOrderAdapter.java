/*
 * Backs the item list on the order-fill screen. The row count equals the size of the string list,
 * and getItem returns the string at that position. On first inflation each row caches one image
 * view and five text views in a holder stored in its tag, and later binds reuse that holder.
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

public class MarketFillOrderAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MarketFillOrderAdapter(Context context, List<String> List) {
		mContext = context;
		mList = List;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hotmilkmoren)
				.showImageOnLoading(R.drawable.hotmilkmoren).showImageOnFail(R.drawable.hotmilkmoren)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Throws IndexOutOfBoundsException for positions outside 0 to size-1.
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_market_fill_order, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_lv_market_fill_order);
			hodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_market_fill_order_title);
			hodler.tvNum = (TextView) convertView.findViewById(R.id.tv_lv_market_fill_order_num);
			hodler.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_market_fill_order_money);
			hodler.tvDesc=(TextView)convertView.findViewById(R.id.tv_lv_market_fill_order_desc);
			hodler.tvFare=(TextView)convertView.findViewById(R.id.tv_lv_market_fill_order_fare);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Returns the row with its views as the layout or an earlier bind left them.
		return convertView;
	}


	/**
	 * Caches the image view and the title, count, price, description and fare text views of a row.
	 */
	class ViewHodler {
		TextView tvTitle,tvNum,tvPrice,tvDesc,tvFare;
		ImageView iv;
	}
}
