/*
 * Supplies brand rows for a selection list from a list of PinPaiEntity. For each brand it resolves
 * the b_images path with Tools.getImagePath. It then loads that image asynchronously through the
 * shared ImageLoader, using the application-wide display options. A click listener can be stored
 * and read back through the getter and setter. The list passed to the constructor is kept by
 * reference.
 */
package com.tordaro.order_milk.adapter;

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
import com.tordaro.order_milk.entity.PinPaiEntity;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class SelectPinPaiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<PinPaiEntity> list;
	/**
	 * Held for the host activity to set or read back. getView does not attach it to any view.
	 */
	private OnClickListener listener;

	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The inflater comes from the given context, so the row layouts follow that context's theme
	 * and resources.
	 */
	public SelectPinPaiAdapter(Context context, List<PinPaiEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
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
	public View getView(int position, View converentView, ViewGroup parent) {
		Holder holder = null;
		if (holder == null) {
			converentView = inflater.inflate(R.layout.item_pinpai, null);
			holder = new Holder();
			holder.IV_pinpai = (ImageView) converentView
					.findViewById(R.id.select_PinPai_IV);
			holder.TV_name = (TextView) converentView
					.findViewById(R.id.select_PinPai_TV_name);
			holder.TV_sign = (TextView) converentView
					.findViewById(R.id.select_PinPai_TV_kouhao);
			converentView.setTag(holder);
		} else {
			holder = (Holder) converentView.getTag();
		}
		PinPaiEntity pinPai = list.get(position);
		String imageUrl = pinPai.getB_images();
		// The stored image field is passed through Tools.getImagePath to build the URI the loader
		// fetches.
		String uri = Tools.getImagePath(imageUrl);
		// Wrapping the ImageView lets the loader manage the request for this view. The false
		// argument skips measuring the view's actual size.
		ImageAware imageAware = new ImageViewAware(holder.IV_pinpai, false);
		ImageLoader.getInstance().displayImage(uri, imageAware, SysApplication.getInstance().options);

		return converentView;
	}

	class Holder {
		private ImageView IV_pinpai;
		private ImageView IV_order;
		private TextView TV_name;
		private TextView TV_sign;

	}
}
