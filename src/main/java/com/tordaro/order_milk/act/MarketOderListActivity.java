/*
 * Order list screen whose rows come from a local list of three empty strings drawn by
 * MarketOrderListAdapter. Tapping any row opens MarketOderDetailsActivity with no extras, so every
 * row leads to the same detail screen. Pull-to-refresh and load-more both end at once without
 * changing the list.
 */
package com.tordaro.order_milk.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.adapter.MarketOrderListAdapter;
import com.tordaro.order_milk.util.ZrcListViewUtil;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * */
public class MarketOderListActivity extends Activity {

    private ImageView ivback;//返回
    private TextView tvtitle;//标题
    /**
     * The adapter holds this same instance, so initData fills it in place.
     */
    private List<String> list = new ArrayList<>();
    private ZrcListView listView;
    private MarketOrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_order_list);

        initView();
        setListener();
        initData();
    }

    //初始化控件
    private void initView() {
        tvtitle = ((TextView)findViewById(R.id.top_title));
        ivback = ((ImageView)findViewById(R.id.ImageView_back));
        tvtitle.setText("订单详情");
        listView = ((ZrcListView)findViewById(R.id.lv_market_order));
        //初始化listview
        ZrcListViewUtil.initZrcListView(this,listView,true);
        // The adapter is created after ZrcListViewUtil has set up listView and before setListener
        // adds the listeners.
        adapter = new MarketOrderListAdapter(this,list);
        listView.setAdapter(adapter);
    }

    //初始化监听器
    private void setListener() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Intent iOrder = new Intent(MarketOderListActivity.this,MarketOderDetailsActivity.class);
                // No position or order data is put in the Intent.
                startActivity(iOrder);
            }
        });
        //刷新事件的监听器
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Ends the refresh at once with a success message, leaving the three rows
                // unchanged.
                listView.setRefreshSuccess("刷新成功");
            }
        });

        //加载更多事件的监听器
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Ends load-more at once, so the list never grows beyond the three rows from
                // initData.
                listView.setLoadMoreSuccess();
            }
        });
    }

    //初始化数据
    private void initData(){
        // Clearing before adding keeps the list at exactly three rows each time this runs.
        list.clear();
        list.add("");
        list.add("");
        list.add("");
        adapter.notifyDataSetChanged();
    }
}
