/*
 * Shows past orders, each row holding its order number, a payment line and a nested list of its
 * goods. Orders have different numbers of goods, so the goods lines are built as child views
 * inside a LinearLayout on every bind. They are not cached in the viewHolder. A null order list
 * shows no rows.
 */
package com.tordaro.order_milk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.HistoryGoods;
import com.tordaro.order_milk.entity.HistoryOrder;
import com.tordaro.order_milk.util.Tools;

import java.util.List;

public class HistoryOrderListViewAdapter extends BaseAdapter {
	private List<HistoryOrder> list;
	private Context context;

	
	public HistoryOrderListViewAdapter(Context context,
			List<HistoryOrder> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View viewContenter, ViewGroup parent) {
		viewHolder holder = null;

		if (viewContenter == null) {
			viewContenter = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_will_send_order_listview, null);
			holder = new viewHolder();
			holder.order_sn = (TextView) viewContenter
					.findViewById(R.id.will_send_order_number);
			holder.totle_price = (TextView) viewContenter
					.findViewById(R.id.shifukuan_price);
			holder.LL_Content = (LinearLayout) viewContenter
					.findViewById(R.id.left_LinearLayout_content);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}
		// Clearing comes first because a recycled row still holds the goods lines of the order it
		// showed before. Without this step, the lines of both orders would pile up.
		holder.LL_Content.removeAllViews();
		HistoryOrder historyOrder = list.get(position);
		holder.order_sn.setText(historyOrder.order_sn);

		// When order_pay is 0 the row shows the cancelled text, and when it is 1 the row shows the
		// paid amount. Any other value sets no text, so the row keeps the text it had from its
		// last bind, or the layout default on a new row.
		if (historyOrder.order_pay == 0) {
			holder.totle_price.setText("已取消");
		} else if (historyOrder.order_pay == 1) {
			holder.totle_price.setText("实付款:" + Tools.StringtWoPoint(historyOrder.real_money));
		}
		List<HistoryGoods> listGoods = historyOrder.goods;

		// A null or empty goods list leaves the content area empty after the clear above.
		if (listGoods != null && listGoods.size() != 0) {
			for (int i = 0; i < listGoods.size(); i++) {
				View itemv = LayoutInflater.from(context).inflate(
						R.layout.item_every_goods, null);
				HistoryGoods data = listGoods.get(i);
				TextView tv_name = (TextView) itemv
						.findViewById(R.id.goods_name);
				TextView tv_content = (TextView) itemv
						.findViewById(R.id.goods_fenshu);
				tv_name.setText(data.g_title + ":");
				// For example, a g_num of 2 shows as daily 2 units.
				tv_content.setText("每天"+data.g_num + "份");
				holder.LL_Content.addView(itemv);
			}
	
		}

		return viewContenter;
	}

	/**
	 * Holds the order number, the payment text and the container that the goods lines are added
	 * to.
	 */
	class viewHolder {
		private TextView order_sn;
		private LinearLayout LL_Content;
		private TextView totle_price;
	}

}
