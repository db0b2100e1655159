/*
 * Supplies the rows of a market order list from a list of strings, inflating a row layout only for
 * new views and keeping its child views in a holder stored as the view tag. The string contents
 * are not bound to any view; only the row position decides what appears. The last row shows a
 * status image and hides the status and pay texts, and every other row shows the reverse. The
 * constructor prepares image options that use one placeholder drawable for empty, loading and
 * failed images, with caching in memory and on disk.
 */
package com.tordaro.order_milk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 集市主界面订单列表适配器
 *
 */
public class MarketOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Backing list: its size sets the row count, and its last index picks the row that shows the
     * status image.
     */
    private List<String> mList;
    public MarketOrderListAdapter(Context mContext, List<String> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        loader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888. This halves bitmap
        // memory, but the bitmaps have no alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.hotmilkmoren)
                .showImageOnLoading(R.drawable.hotmilkmoren)
                .showImageOnFail(R.drawable.hotmilkmoren).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is not called for it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // Only a brand-new row is inflated and searched with findViewById. A recycled row reuses
        // the holder saved in its tag, so scrolling avoids repeated view lookups.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_market_order_list, null);
            hodler.iv = (ImageView) convertView.findViewById(R.id.iv_lv_market_order_list);
            hodler.ivStatus = (ImageView) convertView.findViewById(R.id.iv_lv_market_order_list_status);
            hodler.tvBanner = (TextView) convertView.findViewById(R.id.tv_lv_market_order_list_banner);
            hodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_market_order_list_title);
            hodler.tvStatus = (TextView) convertView.findViewById(R.id.tv_lv_market_order_list_status);
            hodler.tvMoney = (TextView) convertView.findViewById(R.id.tv_lv_market_order_list_money);
            hodler.tvPay = (TextView) convertView.findViewById(R.id.tv_lv_market_order_list_pay);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Both branches set all three views because a recycled row may still carry the other
        // state. For example, with five items, position 4 shows ivStatus and hides the status and
        // pay texts, while positions 0 to 3 show the texts and hide ivStatus.
        if (position == mList.size()-1) {
            hodler.ivStatus.setVisibility(View.VISIBLE);
            hodler.tvStatus.setVisibility(View.GONE);
            hodler.tvPay.setVisibility(View.GONE);
        }else{
            hodler.tvStatus.setVisibility(View.VISIBLE);
            hodler.tvPay.setVisibility(View.VISIBLE);
            hodler.ivStatus.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Child views of one row, found once at inflation and reused for every later bind of that row
     * view.
     */
    class ViewHodler {
        TextView tvBanner;//是否最新
        ImageView iv;//图片
        TextView tvTitle;
        TextView tvStatus;
        TextView tvMoney;
        TextView tvPay;
        ImageView ivStatus;//是否支付
    }
}
