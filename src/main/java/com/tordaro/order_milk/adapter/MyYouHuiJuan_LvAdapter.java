/*
 * Shows a user's coupons with amount, title, minimum spend and expiry. Data arrives after
 * construction: setData replaces the list and addData appends a further batch to it, and both
 * redraw the list. Each row is styled by status. Status 0 gives the unused background with the
 * amount, symbol and title unselected. Any other status gives the used background with those views
 * selected.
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
import com.tordaro.order_milk.entity.YouHuiJuan;

import java.util.List;

/**
 * 优惠卷adapter
 * 
 */
public class MyYouHuiJuan_LvAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setData is called; getCount treats null as an empty list.
     */
    private List<YouHuiJuan> list;

    public MyYouHuiJuan_LvAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list object itself. Passing null shows an empty list.
     */
    public void setData(List<YouHuiJuan> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list that setData stored, which is the caller's object. setData must first
     * have supplied a non-null list that supports addAll, or this call throws.
     */
    public void addData(List<YouHuiJuan> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list means no data yet, so zero rows are shown instead of a NullPointerException.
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
    public View getView(int position, View view, ViewGroup parent) {

        viewHolder vh;

        if (view == null) {
            // The six child views are looked up once per new row and kept in the tag.
            view = inflater.inflate(R.layout.item_youhuijuan, null);
            vh = new viewHolder();
            vh.price = (TextView) view.findViewById(R.id.youhui_price);
            vh.title = (TextView) view.findViewById(R.id.my_you_hui_view_TV_name_use_or_not);
            vh.fuhao = (TextView) view.findViewById(R.id.youhui_TV_fuhao);
            vh.youxiaoqi = (TextView) view.findViewById(R.id.youxiaoqi);
            vh.shiyongguize = (TextView) view.findViewById(R.id.guizeshiyong);

            vh.LL_background = (LinearLayout) view.findViewById(R.id.my_you_hui_view_LL_background);
            view.setTag(vh);

        } else {

            vh = (viewHolder) view.getTag();
        }

        YouHuiJuan bean = list.get(position);

        // Concatenating with "" turns the amount into text before it is displayed.
        vh.price.setText(bean.getVo_money() + "");
        // The minimum spend is read straight from the field. A value of 50 shows "实际消费满50元使用".
        vh.shiyongguize.setText("实际消费满" + bean.total_money + "元使用");
        vh.title.setText(bean.getVo_title());
        vh.youxiaoqi.setText("有效期至：" + bean.getVo_indate());

        int used_Or_not = bean.getVo_status();

        // status：0未使用 1使用
        if (used_Or_not == 0) {
            vh.price.setSelected(false);
            vh.fuhao.setSelected(false);
            vh.title.setSelected(false);
            vh.LL_background.setBackgroundResource(R.drawable.youhuijuanweishiyong);
        } else {
            vh.title.setSelected(true);
            vh.price.setSelected(true);
            vh.fuhao.setSelected(true);
            vh.LL_background.setBackgroundResource(R.drawable.youhuijuanshiyong);

        }
        return view;
    }

    class viewHolder {
        private TextView price, title, fuhao, youxiaoqi, shiyongguize;

        private LinearLayout LL_background;

    }

}
