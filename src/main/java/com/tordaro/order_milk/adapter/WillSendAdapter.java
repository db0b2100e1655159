/*
 * Binds pending-delivery orders (SendOrderList) to list rows showing order number and real paid
 * amount. Each row also shows a nested line per ordered good. The nested lines live in a
 * LinearLayout that is emptied and rebuilt on every bind, so recycled rows never keep an earlier
 * order's goods. Nothing in a row is clickable here, so the adapter holds no listener.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.SendOrderList;
import com.tordaro.order_milk.util.Tools;

import java.util.List;

public class WillSendAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<SendOrderList> list;

	public WillSendAdapter(Context context, List<SendOrderList> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows.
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
		viewHolder holder = null;
		if (viewContenter == null) {
			viewContenter = inflater.inflate(
					R.layout.item_will_send_order_listview, null);
			holder = new viewHolder();
			holder.will_send_orderNumber = (TextView) viewContenter
					.findViewById(R.id.will_send_order_number);
			holder.order_pay_money = (TextView) viewContenter
					.findViewById(R.id.shifukuan_price);
			holder.LinearLayout_content = (LinearLayout) viewContenter
					.findViewById(R.id.left_LinearLayout_content);
			viewContenter.setTag(holder);
		} else {
			holder = (viewHolder) viewContenter.getTag();
		}
		// The clear runs before the data is read. It is needed because a recycled row's container
		// still holds the goods lines of whatever order it showed last.
		holder.LinearLayout_content.removeAllViews();
		SendOrderList orderList = list.get(position);
		holder.will_send_orderNumber.setText(orderList.getOrder_sn());
		// This row shows real_money. The sending adapter shows order_money for the same field
		// position instead.
		holder.order_pay_money.setText("￥ "
				+ Tools.StringtWoPoint(orderList.getReal_money()));
		List<GoodsData> milks = orderList.getOrder_goods();
		// A null or empty goods list simply leaves the container empty.
		if (milks == null || milks.size() == 0) {

		} else {
			for (int i = 0; i < milks.size(); i++) {
				// One child row is inflated per good: title followed by ":", then the daily
				// portion. For example, g_num 2 shows "每天2份".
				View itemv = inflater.inflate(R.layout.item_every_goods, null);
				GoodsData data = milks.get(i);
				TextView tv_name = (TextView) itemv
						.findViewById(R.id.goods_name);
				TextView tv_content = (TextView) itemv
						.findViewById(R.id.goods_fenshu);

				tv_name.setText(data.getG_title() + ":");
				tv_content.setText("每天" + data.getG_num() + "份");
				holder.LinearLayout_content.addView(itemv);
			}
		}

		return viewContenter;
	}

	class viewHolder {
		private TextView will_send_orderNumber;
		private TextView order_pay_money;
		private LinearLayout LinearLayout_content;
	}
}
