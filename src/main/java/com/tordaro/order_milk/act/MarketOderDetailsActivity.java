/*
 * Order detail screen that builds one goods row per entry of a local list of three empty strings.
 * initData fills the list and then calls setGoods, which inflates a row layout for each entry and
 * adds it to vpGoods. The back icon and the bottom button both close the screen.
 */
package com.tordaro.order_milk.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordaro.order_milk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 * */
public class MarketOderDetailsActivity extends Activity {

    private ImageView ivback;//返回
    private TextView tvtitle,tvSn,tvTopStatus,tvName,tvAddress,tvMoney,tvFare,tvRealMoney,tvStatus,tvTime,tvPayType,btnPay;//标题、单号、状态、收件人、地址、商品总额、运费、实付款、订单状态、下单时间、支付方式、底部按钮
    private List<String> list = new ArrayList<>();
    /**
     * Container that receives one inflated goods row per list entry.
     */
    private ViewGroup vpGoods;
    private ScrollView scrollView;//滚动视图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_order_details);

        initView();
        setListener();
        initData();
    }

    //初始化控件
    private void initView() {
        tvtitle = ((TextView)findViewById(R.id.top_title));
        ivback = ((ImageView)findViewById(R.id.ImageView_back));
        tvtitle.setText("订单详情");
        scrollView = ((ScrollView)findViewById(R.id.sc_market_oder_details));
        // Starts the detail view scrolled to its top.
        scrollView.scrollTo(0,0);
        tvSn = ((TextView)findViewById(R.id.tv_market_order_details_sn));
        tvTopStatus = ((TextView)findViewById(R.id.tv_market_order_details_top_status));
        tvName = ((TextView)findViewById(R.id.tv_market_order_details_name));
        tvAddress = ((TextView)findViewById(R.id.tv_market_order_details_address));
        vpGoods = ((ViewGroup)findViewById(R.id.viewGroup_market_order_details));
        tvMoney = ((TextView)findViewById(R.id.tv_market_order_details_money));
        tvFare = ((TextView)findViewById(R.id.tv_market_order_details_fare));
        tvRealMoney = ((TextView)findViewById(R.id.tv_market_order_details_real_pay));
        tvStatus = ((TextView)findViewById(R.id.tv_market_order_details_status));
        tvTime = ((TextView)findViewById(R.id.tv_market_order_details_time));
        tvPayType = ((TextView)findViewById(R.id.tv_market_order_details_type_pay));
        btnPay = ((TextView)findViewById(R.id.btn_market_order_details));
    }

    //初始化监听器
    private void setListener() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the back icon, the bottom button only finishes this activity.
                finish();

            }
        });
    }

    //初始化数据
    private void initData(){
        list.clear();
        list.add("");
        list.add("");
        list.add("");
        // Must run after list is filled, because setGoods builds one row for each list entry;
        // three entries give three rows.
        setGoods();
    }

    //为每件商品添加一行视图
    private void setGoods(){
        // Removing the old rows first means a second call rebuilds the rows and does not stack
        // duplicates.
        vpGoods.removeAllViews();
        for (int i=0;i<list.size();i++){
            // Each row is inflated with no parent and then added to vpGoods.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_market_order_details_goods,null);
            TextView tvName = (TextView)view.findViewById(R.id.tv_layout_market_order_goods_name);
            TextView tvNum = (TextView)view.findViewById(R.id.tv_layout_market_order_goods_num);
            ImageView ivGoods = (ImageView)view.findViewById(R.id.iv_layout_market_order_goods);
            vpGoods.addView(view);

        }
    }
}
