/*
 * Builds the rows of a market list, each holding a title, an image and a nested grid. Every time a
 * row is bound, a fresh three-entry list and a new MarketTodayGridViewAdapter are created and set
 * on that row's grid. As a result, each row's grid shows three default cells whatever that row's
 * own data is. The fields adapter and goods keep only the last ones built, and row views are
 * recycled through a holder stored in the view tag.
 */
package com.tordaro.order_milk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 集市今日新发表ListView适配器
 *
 */
public class MarketTodayListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private MarketTodayGridViewAdapter adapter;
    /**
     * The entries of the most recently bound row; each bind gives its grid a new list of three.
     */
    private List<String> goods = new ArrayList<String>();
    /**
     * Only the size of this list is used; it sets the number of rows.
     */
    private List<String> mList;

    public MarketTodayListViewAdapter(Context mContext, List<String> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.hotmilkmoren)
                .showImageOnLoading(R.drawable.hotmilkmoren)
                .showImageOnFail(R.drawable.hotmilkmoren).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // One row per entry. An empty list shows no rows, so no grid adapters are created.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // A new row is inflated and its title, grid and image are looked up once. A recycled row
        // gets them back from the tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_market_today, null);
            hodler.tvTitle = (TextView) convertView.findViewById(R.id.tv_lv_market_today);
            hodler.gridView = (MyGridView) convertView.findViewById(R.id.gv_lv_market_today);
            hodler.iView = (ImageView) convertView.findViewById(R.id.iv_lv_market_today);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Building a new list on every bind keeps rows from sharing one list object. Three entries
        // give the grid three cells, below the grid adapter's cap of six.
        goods = new ArrayList<String>();
        goods.add("");
        goods.add("");
        goods.add("");
        adapter = new MarketTodayGridViewAdapter(mContext, goods);
        // Setting an adapter on a recycled row's grid replaces the adapter the previous row left
        // there, so the grid rebuilds its cells from the new one.
        hodler.gridView.setAdapter(adapter);
        return convertView;
    }

    /**
     * Holds the views of one row, including the nested grid that gets a new adapter on every bind.
     */
    class ViewHodler {
        TextView tvTitle;
        MyGridView gridView;
        ImageView iView;
    }
}
