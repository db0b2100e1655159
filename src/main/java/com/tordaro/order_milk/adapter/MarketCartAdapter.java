/*
 * Binds cart rows and hands each row's actions to the hosting MarketCartActivity, which must
 * provide select, sub, add and delete, each taking a row index. The list holds plain strings, and
 * its size sets the row count. Rows are recycled through a holder in the view's tag, and every
 * bind replaces the four click listeners, so a reused row always reports the position it is
 * currently showing.
 */
package com.tordaro.order_milk.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.act.MarketCartActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarketCartAdapter extends BaseAdapter {

	/**
	 * Typed as MarketCartActivity rather than Context so the listeners can call its cart methods
	 * directly. It also serves as the context for inflation.
	 */
	private MarketCartActivity mContext;

	private List<String> mList;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MarketCartAdapter(MarketCartActivity context, List<String> List) {
		mContext = context;
		mList = List;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotmilkmoren)
				.showImageOnLoading(R.drawable.hotmilkmoren).showImageOnFail(R.drawable.hotmilkmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// The anonymous listeners can only capture a final local, so the position is copied here.
		final int pos = position;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lv_market_cart, null);
			hodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_market_cart_title);
			hodler.tvMoney = (TextView) convertView.findViewById(R.id.tv_lv_market_cart_money);
			hodler.tvNum = (TextView) convertView.findViewById(R.id.tv_lv_market_cart_num);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_lv_market_cart);
			hodler.ivSub = (ImageView) convertView.findViewById(R.id.iv_lv_market_cart_sub);
			hodler.ivAdd = (ImageView) convertView.findViewById(R.id.iv_lv_market_cart_add);
			hodler.ivDelete = (ImageView) convertView.findViewById(R.id.iv_lv_market_cart_delete);
			hodler.rb = (CheckBox) convertView.findViewById(R.id.cb_lv_market_cart);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Cart actions are handled by the hosting activity.
		CheckBox box = hodler.rb;
		// OnClickListener fires only on user taps, so a setChecked call made from code does not
		// call select again.
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.select(pos);
			}
		});
		hodler.ivSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The index passed is the adapter position. It matches the activity's data only
				// while that data is in the same order as mList.
				mContext.sub(pos);
			}
		});
		hodler.ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.add(pos);
			}
		});
		hodler.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.delete(pos);
			}
		});
		return convertView;
	}


	/**
	 * Caches the three text views, four image views and the check box of a cart row.
	 */
	class ViewHodler {
		TextView tvTitle,tvMoney,tvNum;
		ImageView iv,ivSub,ivAdd,ivDelete;
		CheckBox rb;
	}
}
