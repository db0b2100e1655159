/*
 * Supplies banner pages to a ViewPager, one page per banner entry. Each page loads its image and,
 * when tapped, opens HotActivityMessage with that banner's id. The image options show a
 * placeholder drawable while loading, on failure and for an empty address, and they cache images
 * in memory and on disk. Pages are added to the container when created and removed in destroyItem.
 * isViewFromObject matches by identity because instantiateItem returns the page view itself.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordaro.order_milk.HotActivityMessage;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.bean.MainShowBannerBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainBannerVpAdapter extends PagerAdapter {

	private Context mContext;
	private List<MainShowBannerBean.ListData> mList;

	private ImageLoader loader;
	private DisplayImageOptions options;

	public MainBannerVpAdapter(Context mContext, List<MainShowBannerBean.ListData> mList) {
		this.mContext = mContext;
		this.mList = mList;
		loader = ImageLoader.getInstance();
		// RGB_565 uses two bytes per pixel and no alpha channel, half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotmilkmoren)
				.showImageOnLoading(R.drawable.hotmilkmoren)
				.showImageOnFail(R.drawable.hotmilkmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public Object instantiateItem(ViewGroup container,final int position) {
		View view = null;
		// With an empty list getCount is zero, so the pager requests no pages and the null return
		// is never used.
		if (mList.size() != 0) {
			view=LayoutInflater.from(mContext).inflate(R.layout.item_main_banner, null);
			ImageView iv=(ImageView) view.findViewById(R.id.iv_main_banner);
			String url=mList.get(position).h_img;
			// Only addresses that start with "http" are loaded; any other value leaves the image
			// as inflated.
			if (url.startsWith("http")) {
				loader.displayImage(url, iv, options);
			}
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The id is read from the list at click time, using the captured final
					// position, so it reflects the list content when the page is tapped.
					String id=mList.get(position).h_id;
					Intent intent=new Intent(mContext, HotActivityMessage.class);
					// The "type" extra marks the request as coming from a banner, and "id" carries
					// the banner id.
					intent.putExtra("type","banner");
					intent.putExtra("id", id);
					mContext.startActivity(intent);
				}
			});
			container.addView(view);
		}
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object passed in is the view that instantiateItem returned, so the cast to View
		// holds.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {

	}


}
