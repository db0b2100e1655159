/*
 * Shows market items in a grid, titled from each string in the list. The display mode comes from a
 * flag fixed at construction: "soon" hides the price block and shows a reminder view, and any
 * other value shows the price block with the old price struck through. Tapping the reminder shows
 * a fixed message through Tools.showInfo. Cells are recycled through a holder in the view's tag,
 * so both visibilities are set on every bind.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarketGridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Compared with flag.equals in getView, so a null flag throws NullPointerException on the
	 * first bind.
	 */
	private String flag;
	private List<String> mList;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MarketGridViewAdapter(Context context, List<String> List, String flag) {
		mContext = context;
		this.flag = flag;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_market_rice, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_gv_market_rice);
			hodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_gv_market_rice_title);
			hodler.tvPrice = (TextView) convertView.findViewById(R.id.tv_gv_market_rice_price);
			hodler.tvOld = (TextView) convertView.findViewById(R.id.tv_gv_market_rice_old);
			hodler.tvDay = (TextView) convertView.findViewById(R.id.tv_gv_market_rice_day);
			hodler.tvAlarm = (TextView) convertView.findViewById(R.id.tv_gv_market_soon_alarm);
			hodler.relRice = (RelativeLayout) convertView.findViewById(R.id.rel_gv_market_rice);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		String title = mList.get(position);
		hodler.tvTitle.setText(title);
		// "soon" items show a reminder button instead of price details.
		if (flag.equals("soon")) {
			hodler.relRice.setVisibility(View.GONE);
			hodler.tvAlarm.setVisibility(View.VISIBLE);
		} else {
			hodler.relRice.setVisibility(View.VISIBLE);
			hodler.tvAlarm.setVisibility(View.GONE);
			// Marks the old price with a strike-through line, keeping the paint's other flags.
			hodler.tvOld.getPaint().setFlags(hodler.tvOld.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// Attached on every bind even when the reminder is GONE; a view that is GONE receives no
		// taps.
		hodler.tvAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The message is a fixed string, the same for every cell.
				Tools.showInfo(mContext, "\u63d0\u9192");
			}
		});

		return convertView;
	}


	/**
	 * Caches five text views, the image view and the price block layout of a cell.
	 */
	class ViewHodler {
		TextView tvTitle, tvPrice, tvOld, tvDay, tvAlarm;
		ImageView iv;
		RelativeLayout relRice;
	}
}
