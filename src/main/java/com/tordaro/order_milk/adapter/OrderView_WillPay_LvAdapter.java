/*
 * Binds unpaid orders (OrderEntityNew) to list rows. Each row shows a product image, order number,
 * start time, address and amount. The image is loaded asynchronously through the shared
 * ImageLoader using the application-wide display options. Two image buttons per row, pay and
 * cancel, share one click listener that the host sets through setListener. Each button carries its
 * row position as a tag, so that listener can look up which order was tapped.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.entity.OrderEntityNew;
import com.tordaro.order_milk.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class OrderView_WillPay_LvAdapter extends BaseAdapter {
	private List<OrderEntityNew> list = new ArrayList<OrderEntityNew>() ;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One listener serves every row's pay and cancel buttons. It has to be set before rows are
	 * built, because getView attaches whatever value this field holds at that moment.
	 */
	private OnClickListener listener ;
	public OrderView_WillPay_LvAdapter(Context context, List<OrderEntityNew> list) {
		this.context = context;
		this.list = list ;
		this.inflater = LayoutInflater.from(context);
	}
	
	public OnClickListener getListener() {
		return listener;
	}

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View viewContenter, ViewGroup parent) {
		viewHolder holder = null ;
		if(viewContenter == null){
			viewContenter = inflater.inflate(R.layout.item_to_pay_fragment_listview, null) ;
			holder = new viewHolder() ;
			holder.willPay_Milk = (ImageView) viewContenter.findViewById(R.id.orderview_IV_willPay_milk) ;
			holder.IV_toPay  = (ImageView) viewContenter.findViewById(R.id.item_will_pay_IV_TO_PAY) ;
			holder.IV_qiutOrder = (ImageView) viewContenter.findViewById(R.id.item_will_pay_IV_qiutorder) ;
			holder.will_pay_message = (RelativeLayout) viewContenter.findViewById(R.id.will_pay_RL_Message) ;
			holder.TV_orderNum = (TextView) viewContenter.findViewById(R.id.orderview_TV_orderNumber) ;
			holder.TV_ordertime = (TextView) viewContenter.findViewById(R.id.orderview_TV_ordertime) ;
			holder.TV_order_money = (TextView) viewContenter.findViewById(R.id.orderview_TV_ordermoney) ;
			holder.TV_sendAddress = (TextView) viewContenter.findViewById(R.id.orderview_TV_orderAddress) ;
			viewContenter.setTag(holder) ;
		} else {
			holder = (viewHolder) viewContenter.getTag() ;
		}
		OrderEntityNew entityNew = list.get(position) ;
		String imageUrl = entityNew.getImage();
		String uri = Tools.getImagePath(imageUrl) ;
		// The ImageViewAware wrapper lets the loader track the recycled ImageView. The false
		// argument tells it not to measure the view's actual size.
		ImageAware imageAware = new ImageViewAware(holder.willPay_Milk, false) ;
		ImageLoader.getInstance().displayImage(uri, imageAware, SysApplication.getInstance().options) ;
		holder.TV_orderNum.setText("订单号: "+entityNew.getOrder_sn()) ;
		holder.TV_ordertime.setText("起送时间: "+entityNew.getStart_time()) ;
		// The empty-string branch matters for recycled rows: without it, an order with no address
		// would still show the address of the order this row displayed before.
		if(entityNew.getAddress() != null) {
			holder.TV_sendAddress.setText("送货地址: "+entityNew.getAddress());
		} else {
			holder.TV_sendAddress.setText("");
		}
		holder.TV_order_money.setText("￥"+Tools.StringtWoPoint(entityNew.getOrder_money())) ;
		// The position tag is reset on every bind because a recycled button may have belonged to
		// another row. The listener reads it with getTag() to find the order in the list.
		holder.IV_toPay.setTag(position) ;
		holder.IV_toPay.setOnClickListener(listener) ;
		holder.IV_qiutOrder.setTag(position) ;
		holder.IV_qiutOrder.setOnClickListener(listener) ;
		return viewContenter ;
	}
	class viewHolder {
		private ImageView willPay_Milk ;
		private ImageView IV_toPay;
		private ImageView IV_qiutOrder ;
		private RelativeLayout will_pay_message ;
		private TextView TV_orderNum ;
		private TextView TV_ordertime ;
		private TextView TV_order_money ;
		private TextView TV_sendAddress ;
		
	}
}
