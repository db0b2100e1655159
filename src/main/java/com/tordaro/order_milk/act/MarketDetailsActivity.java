/*
 * Product detail screen with back, cart, add-to-cart and buy controls, all handled by one onClick
 * switch. The cart icon, add-to-cart and buy each first check SysApplication's CurrentUser. With
 * no logged-in user they open LoginActivity instead. Once a user is logged in, the cart icon opens
 * MarketCartActivity, add-to-cart shows a one-button dialog, and buy opens
 * MarketFillOrderActivity.
 */
package com.tordaro.order_milk.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.order_milk.LoginActivity;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.util.DialogUtil;

/**
 * 商品详情界面
 * */
public class MarketDetailsActivity extends Activity implements View.OnClickListener {

    private ImageView ivback,ivCart,ivDetails;//返回、购物车、商品图片
    private TextView tvTitle,tvName,tvPrice,tvOld,btnCart,btnBuy;//商品名称、商品描述、现价、原价、加入购物车，立即购买

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_details);

        initView();
        setListener();
        initData();
    }

    //初始化控件
    private void initView() {
        ivback = ((ImageView)findViewById(R.id.iv_market_details_back));
        ivCart = ((ImageView)findViewById(R.id.iv_market_details_cart));
        ivDetails = ((ImageView)findViewById(R.id.iv_market_details));
        tvTitle = ((TextView)findViewById(R.id.tv_market_details_title));
        tvName = ((TextView)findViewById(R.id.tv_market_details_name));
        tvPrice = ((TextView)findViewById(R.id.tv_market_details_price));
        tvOld = ((TextView)findViewById(R.id.tv_market_details_old));
        // setFlags replaces the paint's flag set with only the strike-through flag, so the
        // original price is drawn crossed out.
        tvOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        btnCart = ((TextView)findViewById(R.id.tv_market_details_cart));
        btnBuy = ((TextView)findViewById(R.id.tv_market_details_buy));
    }

    //初始化监听器
    private void setListener() {
        ivback.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
    }

    //初始化数据
    private void initData(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_market_details_back:
                finish();
                break;
            case R.id.iv_market_details_cart:
                // CurrentUser is read on every tap, not stored, so a user who logs in and comes
                // back gets through on the next tap.
                if (SysApplication.getInstance().CurrentUser==null){
                    Intent intent = new Intent(MarketDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent iCart = new Intent(this, MarketCartActivity.class);
                    startActivity(iCart);
                }
                break;
            case R.id.tv_market_details_cart://加入购物车
                if (SysApplication.getInstance().CurrentUser==null){
                    Intent intent = new Intent(MarketDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Only a one-button notice is shown here; no cart data is changed.
                    DialogUtil.showForOneButton(this,"提示","加入购物车","确定");
                }
                break;
            case R.id.tv_market_details_buy://立即购买
                if (SysApplication.getInstance().CurrentUser==null){
                    Intent intent = new Intent(MarketDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent iOrder = new Intent(this,MarketFillOrderActivity.class);
                    startActivity(iOrder);
                }
                break;
        }
    }


}
