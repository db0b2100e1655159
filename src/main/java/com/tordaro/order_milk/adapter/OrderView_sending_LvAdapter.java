/*
 * Binds orders in delivery (SendOrderList) to list rows that show order number, delivery days,
 * method and paid amount. Each row also gets a nested line per ordered good. The order's
 * pause_status picks which of three pause-related buttons, the separator and the pause info row
 * are visible. Five image buttons per row share the one listener set through setListener. Each
 * carries its row position as a tag, so the host can tell which order and which action was tapped.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.entity.GoodsData;
import com.tordaro.order_milk.entity.SendOrderList;
import com.tordaro.order_milk.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class OrderView_sending_LvAdapter extends BaseAdapter {
	private List<SendOrderList> list = new ArrayList<SendOrderList>() ;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared by all five buttons in every row. Set it before the list is shown, since getView
	 * attaches whatever value this field holds at bind time.
	 */
	private OnClickListener listener ;
	
	public OrderView_sending_LvAdapter(Context context, List<SendOrderList> list) {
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
		// A null list yields zero rows rather than an exception.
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
		if(viewContenter == null) {
			viewContenter = inflater.inflate(R.layout.item_sending_fragment_listview, null) ;
			holder = new viewHolder() ;
			holder.sending_xudan = (ImageView) viewContenter.findViewById(R.id.orderview_IV_sending_xudan) ;
			holder.sending_pingjia = (ImageView) viewContenter.findViewById(R.id.orderview_IV_sending_pingjia) ;
			holder.IV_Pause = (ImageView) viewContenter.findViewById(R.id.orderview_IV_pause) ;
			holder.IV_xuanze =  (ImageView) viewContenter.findViewById(R.id.orderview_IV_xuanzeTime) ;
			holder.IV_xiugai =  (ImageView) viewContenter.findViewById(R.id.orderview_IV_xiugaiTime) ;
			holder.sending_order_tianshu = (TextView) viewContenter.findViewById(R.id.order_tianshu) ;
			holder.sending_orderNumber = (TextView) viewContenter.findViewById(R.id.sending_order_number) ;
			holder.order_sending_method = (TextView) viewContenter.findViewById(R.id.sending_method) ;
			holder.order_pay_money = (TextView) viewContenter.findViewById(R.id.shifukuan) ;
			holder.milks_content = (LinearLayout) viewContenter.findViewById(R.id.LinearLayout_content_sending) ;
			holder.TV_fenge = (TextView) viewContenter.findViewById(R.id.tv_fenge) ;
			holder.pause_RelativeLayout = (RelativeLayout) viewContenter.findViewById(R.id.item_sending_Pause_RL) ;
			// The pause info row starts hidden on a freshly inflated row. Only statuses 3 and 4
			// below turn it on.
			holder.pause_RelativeLayout.setVisibility(View.GONE);
			holder.TV_pauseTime = (TextView) viewContenter.findViewById(R.id.item_sending_pauseTime) ;
			holder.TV_relase_Time = (TextView) viewContenter.findViewById(R.id.item_sending_relaseTime) ;
			viewContenter.setTag(holder) ;
		} else {
			holder = (viewHolder) viewContenter.getTag() ;
		}
		SendOrderList order = list.get(position) ;
		holder.sending_orderNumber.setText(order.getOrder_sn()) ;
		holder.sending_order_tianshu.setText(order.getDelivery_day()+"天") ;
		holder.order_sending_method.setText(order.getMethod()) ;
		holder.order_pay_money.setText("￥ "+Tools.StringtWoPoint(order.getOrder_money())) ;
		
		// pause status decides which action buttons and the pause info row are shown
		int pausestatus = order.getPause_status() ;
		// Status 1 hides all three pause buttons, the separator and the pause row. Status 2 shows
		// only the pause button and separator. Status 3 shows the xuanze button plus the pause row
		// filled with getDesc(). Status 4 does the same but with the xiugai button. Every case
		// sets each of these views explicitly, because a recycled row may carry another status's
		// visibility.
		switch (pausestatus) {
		case 1:
			holder.IV_Pause.setVisibility(View.GONE);
			holder.IV_xuanze.setVisibility(View.GONE);
			holder.IV_xiugai.setVisibility(View.GONE);
			holder.TV_fenge.setVisibility(View.GONE);
			holder.pause_RelativeLayout.setVisibility(View.GONE);
			break;
		case 2:
			holder.TV_fenge.setVisibility(View.VISIBLE);
			holder.IV_Pause.setVisibility(View.VISIBLE);
			holder.IV_xuanze.setVisibility(View.GONE);
			holder.IV_xiugai.setVisibility(View.GONE);
			holder.pause_RelativeLayout.setVisibility(View.GONE);
			break;
		case 3:
			holder.TV_fenge.setVisibility(View.VISIBLE);
			holder.IV_Pause.setVisibility(View.GONE);
			holder.IV_xuanze.setVisibility(View.VISIBLE);
			holder.IV_xiugai.setVisibility(View.GONE);
			holder.pause_RelativeLayout.setVisibility(View.VISIBLE);
			holder.TV_relase_Time.setText(order.getDesc());
			break;
		case 4:
			holder.TV_fenge.setVisibility(View.VISIBLE);
			holder.IV_Pause.setVisibility(View.GONE);
			holder.IV_xuanze.setVisibility(View.GONE);
			holder.IV_xiugai.setVisibility(View.VISIBLE);
			holder.pause_RelativeLayout.setVisibility(View.VISIBLE);
			holder.TV_relase_Time.setText(order.getDesc());
			break;

		default:
			break;
		}
		List<GoodsData> milks = order.getOrder_goods();
		// The goods container must be cleared on each bind. A recycled row still holds the
		// previous order's lines, and without this the lines would pile up or mix orders.
		holder.milks_content.removeAllViews(); 
		// A null or empty goods list leaves the container empty after the clear above.
		if(milks == null || milks.size() == 0) {
			
		}else {
			for(int i = 0 ; i < milks.size() ; i++) {
				// One item_every_goods row is added per good. A good with title T and g_num 2
				// shows "T:" and "每天2份".
				View itemv = inflater.inflate(R.layout.item_every_goods, null) ;
				GoodsData data = milks.get(i) ;
				TextView tv_name = (TextView) itemv.findViewById(R.id.goods_name) ;
				TextView tv_content = (TextView) itemv.findViewById(R.id.goods_fenshu) ;
				
				tv_name.setText(data.getG_title()+":");
				tv_content.setText("每天"+data.getG_num()+"份");
				holder.milks_content.addView(itemv) ;
			}
		}
		
		// Tags are reset on every bind, since the recycled buttons may have pointed at another
		// position. Note that the listener is attached even to buttons hidden by the status
		// switch.
		holder.IV_Pause.setOnClickListener(listener) ;
		holder.IV_Pause.setTag(position) ;
		holder.IV_xuanze.setOnClickListener(listener) ;
		holder.IV_xuanze.setTag(position) ;
		holder.IV_xiugai.setOnClickListener(listener) ;
		holder.IV_xiugai.setTag(position) ;
		holder.sending_xudan.setOnClickListener(listener) ;
		holder.sending_xudan.setTag(position) ;
		
		holder.sending_pingjia.setOnClickListener(listener) ;
		holder.sending_pingjia.setTag(position) ;
		return viewContenter ;
	}

	class viewHolder  {
		private ImageView sending_xudan ;
		private ImageView sending_pingjia ;
		private ImageView IV_Pause ;
		private ImageView IV_xuanze ;
		private ImageView IV_xiugai ;
		private TextView sending_order_tianshu ;
		private TextView sending_orderNumber ;
		private TextView order_sending_method ;
		private TextView order_pay_money ;
		private LinearLayout milks_content ;
		private TextView TV_fenge ;
		private RelativeLayout pause_RelativeLayout ;
		private TextView TV_pauseTime ;
		private TextView TV_relase_Time ;
		
	}
}
