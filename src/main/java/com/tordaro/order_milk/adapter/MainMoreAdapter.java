/*
 * Lists the goods on a "more" page, one row per MainMoreBean.ListEntity: an image, the title with
 * its standard in parentheses, the price and the praise count. Rows reuse inflated views through a
 * holder kept in the view's tag. Images load asynchronously through the ImageLoader singleton
 * using this adapter's options. Those options show a placeholder drawable while loading, for an
 * empty URI and on failure, and they cache in memory and on disk.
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
import com.tordaro.order_milk.bean.MainMoreBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainMoreAdapter extends BaseAdapter {

	private Context mContext;
	private List<MainMoreBean.ListEntity> mList;

	private ImageLoader loader;
	private DisplayImageOptions options;
	public MainMoreAdapter(Context context, List<MainMoreBean.ListEntity> List) {
		mContext = context;
		mList = List;
		loader = ImageLoader.getInstance();
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. This halves bitmap memory but
		// drops the alpha channel.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hotmilkmoren)
				.showImageOnLoading(R.drawable.hotmilkmoren).showImageOnFail(R.drawable.hotmilkmoren)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MainMoreBean.ListEntity getItem(int arg0) {
		// Throws IndexOutOfBoundsException for positions outside 0 to size-1.
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_main_more, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_lv_main_more);
			hodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_main_more_title);
			hodler.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_main_more_price);
			hodler.tvLove = (TextView) convertView.findViewById(R.id.tv_lv_main_more_love);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		final MainMoreBean.ListEntity listEntity = mList.get(position);
		String uri = listEntity.g_images;
		loader.displayImage(uri, hodler.iv, options);
		// For example, title "Milk" with standard "250ml" shows "Milk(250ml)". Through string
		// concatenation, a null field prints as "null".
		hodler.tvTitle.setText(listEntity.g_title+"("+listEntity.g_standard+")");
		// The price is appended to a fixed prefix string; a null g_price shows as "null".
		hodler.tvPrice.setText("\uffe5" + listEntity.g_price);
		// The praise count sits between a fixed prefix and a fixed suffix.
		hodler.tvLove.setText("\u8d5e" + listEntity.g_praise_count + "\u4eba");
		return convertView;
	}

	class ViewHodler {
		ImageView iv;
		TextView tvTitle, tvPrice, tvLove;
	}
}
