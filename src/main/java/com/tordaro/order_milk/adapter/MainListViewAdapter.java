/*
 * Builds the home-page section list. Each row is one section with an optional theme banner, a
 * title, a "more" link and an inner grid that MainGridViewAdapter fills with that section's goods.
 * Rows are recycled through a holder kept in the view's tag, so every bind resets the banner's
 * visibility, the grid's adapter and all click listeners that an earlier section may have left
 * behind. Taps go elsewhere: the banner opens HotActivityMessage with type "theme" and the section
 * id, and "more" opens MainListMoreActivity with the same id.
 */
package com.tordaro.order_milk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.order_milk.HotActivityMessage;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.act.MainListMoreActivity;
import com.tordaro.order_milk.bean.MainInfoBean;
import com.tordaro.order_milk.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<MainInfoBean.ListEntity> mList;
	/**
	 * Only the grid adapter built most recently is kept here, because each bind overwrites it.
	 */
	private MainGridViewAdapter adapter;
	private List<MainInfoBean.ListEntity.GoodsEntity> goods = new ArrayList<>();
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MainListViewAdapter(Context context, List<MainInfoBean.ListEntity> List) {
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
	public Object getItem(int i) {
		// Returns null for every position, so callers must read sections from their own list
		// rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		final int pos = position;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_lv, null);
			hodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_main_title);
			hodler.tvMore = (TextView) convertView.findViewById(R.id.tv_lv_main_more);
			hodler.gridView = (MyGridView) convertView.findViewById(R.id.gv_main_inner);
			hodler.ivTheme=(ImageView)convertView.findViewById(R.id.iv_lv_main_theme);
			hodler.layout=(LinearLayout)convertView.findViewById(R.id.lin_lv_main_theme);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Declared final so the "more" listener can capture this section as it was at bind time.
		final MainInfoBean.ListEntity entity = mList.get(position);

		// The theme banner is only shown when is_show is "1".
		String is_show = entity.is_show;
		final String uri = entity.image;
		// Calling equals on the literal also handles a null is_show, which falls into the hidden
		// branch.
		if ("1".equals(is_show)) {
			hodler.layout.setVisibility(View.VISIBLE);
			loader.displayImage(uri,hodler.ivTheme,options);
		} else {
			hodler.layout.setVisibility(View.GONE);
		}
		// Attached even while the banner is GONE. At click time it reads mList.get(pos), so it
		// sees the list's contents at that moment, not at bind time.
		hodler.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainInfoBean.ListEntity listEntity = mList.get(pos);
				String id = listEntity.id;
				Intent intent = new Intent(mContext, HotActivityMessage.class);
				intent.putExtra("type", "theme");
				intent.putExtra("id", id);
				mContext.startActivity(intent);
			}
		});
		// When goods is null the grid is emptied, so a recycled row does not keep the adapter its
		// previous section set.
		if ( entity.goods != null ) {
			// A new grid adapter is built on every bind. For example, scrolling back to a section
			// creates a fresh adapter over that section's goods.
			adapter = new MainGridViewAdapter(mContext, entity.goods);
			hodler.gridView.setAdapter(adapter);
		} else {
			hodler.gridView.setAdapter(null);
		}
		String title = entity.name;
		hodler.tvTitle.setText(title);
		// Unlike the banner, this listener uses the entity captured at bind time rather than
		// looking it up by position when clicked.
		hodler.tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String id = entity.id;

				Intent intent = new Intent(mContext, MainListMoreActivity.class);
				intent.putExtra("id", id);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches the title, "more" link, banner layout, inner grid and banner image for a recycled
	 * row.
	 */
	class ViewHodler {
		TextView tvTitle, tvMore;
		LinearLayout layout;
		MyGridView gridView;
		ImageView ivTheme;
	}
}
