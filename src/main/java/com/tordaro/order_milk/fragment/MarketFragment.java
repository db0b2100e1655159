/*
 * Shows a shop screen: seven category pages in a ViewPager, kept in step with a horizontally
 * scrolling RadioGroup of tabs, plus a cart button. onCreateView runs initView, setListener and
 * initData in that order, because each later step uses view fields that initView fills. Checking a
 * tab moves the pager through onCheckedChanged. Swiping a page clicks the matching tab and scrolls
 * the tab strip through pageChangeListener. A cart tap opens the login screen while no current
 * user is set, and the cart screen otherwise.
 */
package com.tordaro.order_milk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordaro.order_milk.LoginActivity;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.act.MarketCartActivity;
import com.tordaro.order_milk.adapter.MarketFragmentAdapter;
import com.tordaro.order_milk.fragment.market.MarketEndFragment;
import com.tordaro.order_milk.fragment.market.MarketFlourFragment;
import com.tordaro.order_milk.fragment.market.MarketFruiteFragment;
import com.tordaro.order_milk.fragment.market.MarketOilFragment;
import com.tordaro.order_milk.fragment.market.MarketRiceFragment;
import com.tordaro.order_milk.fragment.market.MarketSoonFragment;
import com.tordaro.order_milk.fragment.market.MarketTodayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 超市fragment
 */

public class MarketFragment extends Fragment implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private View view;// 当前fragment对应的视图
    private ImageView ivCart, ivCartDot;// 购物车
    private RadioGroup rgBody;
    private RadioButton rbToday, rbRice, rbFlour, rbOil, rbFruit, rbEnd,
            rbSoon;// 身体
    private HorizontalScrollView hsvBody;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private MarketFragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout params on the layout's top element are not resolved against
        // container, and the view is not attached here.
        view = inflater.inflate(R.layout.market_fragment_view, null);
        initView(view);
        setListener();
        initData();
        return view;
    }

    // 初始化view
    private void initView(View view) {
        ivCart = (ImageView) view.findViewById(R.id.iv_market_fragment_cart);
        ivCartDot = (ImageView) view.findViewById(R.id.dot_market_fragment_cart);
        rgBody = (RadioGroup) view.findViewById(R.id.market_fragment_rgbody);
        rbToday = (RadioButton) view.findViewById(R.id.market_fragment_rb_today);
        rbRice = (RadioButton) view.findViewById(R.id.market_fragment_rb_rice);
        rbFlour = (RadioButton) view
                .findViewById(R.id.market_fragment_rb_flour);
        rbOil = (RadioButton) view.findViewById(R.id.market_fragment_rb_oil);
        rbFruit = (RadioButton) view.findViewById(R.id.market_fragment_rb_fruit);
        rbEnd = (RadioButton) view.findViewById(R.id.market_fragment_rb_end);
        rbSoon = (RadioButton) view.findViewById(R.id.market_fragment_rb_soon);
        hsvBody = (HorizontalScrollView) view
                .findViewById(R.id.market_fragment_hsvbody);

        viewPager = (ViewPager) view.findViewById(R.id.market_fragment_vpbody);
    }

    // 设置监听
    private void setListener() {
        ivCart.setOnClickListener(this);
        ivCartDot.setOnClickListener(this);
    }

    // 初始化数据
    private void initData() {
        // The list order sets the page indexes 0 to 6. onCheckedChanged and onPageSelected both
        // assume these match the tab order, so a new category needs a page here, a button in the
        // layout and a case below.
        fragments = new ArrayList<Fragment>();
        fragments.add(new MarketTodayFragment());
        fragments.add(new MarketRiceFragment());
        fragments.add(new MarketFlourFragment());
        fragments.add(new MarketOilFragment());
        fragments.add(new MarketFruiteFragment());
        fragments.add(new MarketEndFragment());
        fragments.add(new MarketSoonFragment());
        // support-v4 r7 has no child fragment manager: the pages go through the activity's.
        adapter = new MarketFragmentAdapter(getFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);

        // Both listeners are attached only after the adapter is set, so no page change is reported
        // before the pages exist.
        rgBody.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current one is
        // still kept built.
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each button id maps to the index of its page in fragments. An id with no case leaves the
        // pager where it is.
        switch (checkedId) {
            case R.id.market_fragment_rb_today:
                viewPager.setCurrentItem(0);
                break;
            case R.id.market_fragment_rb_rice:
                viewPager.setCurrentItem(1);
                break;
            case R.id.market_fragment_rb_flour:
                viewPager.setCurrentItem(2);
                break;
            case R.id.market_fragment_rb_oil:
                viewPager.setCurrentItem(3);
                break;
            case R.id.market_fragment_rb_fruit:
                viewPager.setCurrentItem(4);
                break;
            case R.id.market_fragment_rb_end:
                viewPager.setCurrentItem(5);
                break;
            case R.id.market_fragment_rb_soon:
                viewPager.setCurrentItem(6);
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // This assumes the RadioGroup's children are exactly the tab buttons, in page order.
            // The click checks the button, and that calls back into onCheckedChanged. There,
            // setCurrentItem gets the index that is already current, so the two listeners do not
            // loop.
            rgBody.getChildAt(arg0).performClick();
            // The scroll offset is one tab's width times the index, which assumes all tabs are
            // equally wide. For example, with 120 px tabs, page 3 scrolls the strip to 360 px.
            hsvBody.smoothScrollTo(rgBody.getChildAt(arg0).getWidth() * arg0, 0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void onClick(View v) {
        // The red dot and the cart icon share one case, so a tap on either behaves the same.
        switch (v.getId()) {
            // 购物车
            case R.id.dot_market_fragment_cart:
            case R.id.iv_market_fragment_cart:
                // A null CurrentUser counts as not logged in, so the cart is only opened once a
                // user is set.
                if (SysApplication.CurrentUser == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            MarketCartActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
