/*
 * Fills a grid with the goods of one home-page section. Each cell loads its image through the
 * shared ImageLoader singleton and shows the goods title. Cells reuse inflated views through a
 * holder kept in the view's tag, so findViewById runs only when a cell is first created. A tap
 * builds a Milk that carries the goods id parsed as an int and default values for everything else,
 * and sends it to SaleInformationActivity under the key "current_milk".
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SaleInformationActivity;
import com.tordaro.order_milk.bean.MainInfoBean;
import com.tordaro.order_milk.entity.Milk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainGridViewAdapter extends BaseAdapter {

	private Context mContext;

	private List<MainInfoBean.ListEntity.GoodsEntity> mList;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MainGridViewAdapter(Context context, List<MainInfoBean.ListEntity.GoodsEntity> List) {
		mContext = context;
		mList = List;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hotmilkmoren)
				.showImageOnLoading(R.drawable.hotmilkmoren).showImageOnFail(R.drawable.hotmilkmoren)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// The grid shows at most six goods.
	@Override
	public int getCount() {
		// Worked numbers: nine goods give 6, four goods give 4, and an empty list gives 0, so only
		// the first six entries are ever bound.
		return mList.size() <= 6 ? mList.size() : 6;
	}

	@Override
	public MainInfoBean.ListEntity.GoodsEntity getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0, so ids cannot be used to tell cells apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// The listener below is replaced on every bind, so a recycled cell always opens the goods
		// it currently shows.
		final int pos = position;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_gv, null);
			hodler.iv = (ImageView) convertView.findViewById(R.id.iv_gv_main);
			hodler.tv = (TextView) convertView.findViewById(R.id.tv_gv_main);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		final MainInfoBean.ListEntity.GoodsEntity goodsEntity = mList.get(position);
		String uri = goodsEntity.g_images;
		loader.displayImage(uri,hodler.iv);
		String title=goodsEntity.g_title;
		hodler.tv.setText(title);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainInfoBean.ListEntity.GoodsEntity entity = mList.get(pos);
				// Integer.parseInt throws NumberFormatException unless g_id is a decimal integer:
				// "12" becomes 12, but an empty or null id throws inside the click handler.
				Milk milk = new Milk(0,0,0.0,"","",0,0,"",Integer.parseInt(entity.g_id),"","",0.0,"","");
				Intent intent = new Intent(mContext, SaleInformationActivity.class);
				// This putExtra overload only compiles if Milk is Parcelable or Serializable.
				intent.putExtra("current_milk",milk);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the image and title views found at inflation; it is stored as the cell's tag and read
	 * back when the view is recycled.
	 */
	class ViewHodler {
		ImageView iv;
		TextView tv;
	}
}
