/*
 * Shopping cart screen whose rows are held locally as a list of empty strings that
 * MarketCartAdapter draws. initData resets the list to three rows, pull-to-refresh calls it again,
 * load-more appends one row, and the clear button empties the list. Each change is made to the
 * list the adapter holds and is followed by notifyDataSetChanged. The public row methods take a
 * row index; sub, add and delete each show a short message.
 */
package com.tordaro.order_milk.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.adapter.MarketCartAdapter;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.util.ZrcListViewUtil;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面
 * */
public class MarketCartActivity extends Activity implements View.OnClickListener {

    private ImageView ivBack;//返回
    private TextView top_title;//标题
    private CheckBox cbCart;//全选
    private ZrcListView listView;//购物车列表
    private TextView tvClearCart,tvSelectAll,tvMoney,tvMoneyTag,tvSettle;
    /**
     * Set from the select-all checkbox each time it is clicked.
     */
    private boolean isAll;//保存全选状态
    /**
     * The adapter holds this same instance, so it must be changed in place, never reassigned.
     */
    private List<String>list = new ArrayList<>();
    private MarketCartAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_cart);

        initView();
        setListener();
        initData();
    }

    //初始化控件
    private void initView() {
        tvClearCart = ((TextView)findViewById(R.id.tv_market_cart_clear));
        top_title = ((TextView)findViewById(R.id.top_title));
        top_title.setText("购物车");
        ivBack = ((ImageView)findViewById(R.id.ImageView_back));
        cbCart = ((CheckBox)findViewById(R.id.cb_market_cart));
        listView = ((ZrcListView)findViewById(R.id.lv_market_cart));
        tvSelectAll = ((TextView)findViewById(R.id.tv_market_cart_all));
        tvMoney = ((TextView)findViewById(R.id.tv_market_cart_money));
        tvMoneyTag = ((TextView)findViewById(R.id.tv_market_cart_tag));
        tvSettle = ((TextView)findViewById(R.id.tv_market_cart_settle));
        //初始化listview
        ZrcListViewUtil.initZrcListView(this,listView,true);
        // The adapter is created after listView is found and before setListener, so the refresh
        // and load-more listeners always have an adapter to notify.
        adapter = new MarketCartAdapter(this,list);
        listView.setAdapter(adapter);
    }

    //初始化监听器
    private void setListener(){
        tvClearCart.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        cbCart.setOnClickListener(this);
        tvSettle.setOnClickListener(this);
        //刷新事件的监听器
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // initData runs synchronously, so the refresh can be reported as finished right
                // after it.
                initData();
                listView.setRefreshSuccess("刷新成功");
            }
        });

        //加载更多事件的监听器
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Each load-more adds one row. For example, three rows become four, and the
                // adapter is told before the load-more state ends.
                list.add("");
                adapter.notifyDataSetChanged();
                listView.setLoadMoreSuccess();
            }
        });
    }

    //初始化数据
    private void initData(){
        // Clearing first makes every call leave exactly three rows, however many load-more added.
        list.clear();
        list.add("");
        list.add("");
        list.add("");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ImageView_back://返回
                finish();
                break;
            case R.id.tv_market_cart_clear://清空购物车
                // Empties the list the adapter reads, so the view shows no rows after the notify.
                list.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.cb_market_cart://全选
                // isChecked already holds the new state when the click is delivered, so isAll
                // copies the box after the tap.
                if (cbCart.isChecked()){
                    isAll = true;
                }else {
                    isAll = false;
                }
                break;
        }
    }

    /**
     * 选中/取消
     * @param p 下标
     */
    public void select(int p) {

    }

    /**
     * 减
     */
    public void sub(int p) {
        Tools.showInfo(getApplicationContext(),"减");
    }

    /**
     * 加
     */
    public void add(int p) {
        Tools.showInfo(getApplicationContext(),"加");
    }

    /**
     * 删除
     */
    public void delete(int p) {
        Tools.showInfo(getApplicationContext(),"删");
    }
}
