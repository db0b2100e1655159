/*
 * Inflates R.layout.imageview and hands the URL to the ImageLoader singleton, which fills the
 * view.
 */
package com.tordaro.order_milk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.tordaro.order_milk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewFactory {

	/**
	 * 创建一个ImageView
	 * 
	 * @param context
	 * @return
	 */
	public static ImageView getImageView(Context context, String url) {
		// The view is inflated without a parent, so the caller must add it to a container itself.
		ImageView imageview = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.imageview, null);
		ImageLoader.getInstance().displayImage(url, imageview);
		return imageview;
	}
	
}
