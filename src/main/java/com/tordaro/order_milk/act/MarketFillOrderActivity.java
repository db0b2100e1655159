/*
 * Order form that starts in a no-address state and lists two rows from a local list of empty
 * strings. Tapping the address row opens MyAddressActivity for a result under request code 1111. A
 * reply with result code 103 carries a UserAddressEntity, which hides the no-address text and
 * fills in the recipient fields. The buy button uses the visibility of that no-address text to
 * decide: while it shows, a dialog asks for an address, and otherwise MarketOderListActivity
 * opens.
 */
package com.tordaro.order_milk.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordaro.order_milk.MyAddressActivity;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.adapter.MarketFillOrderAdapter;
import com.tordaro.order_milk.entity.UserAddressEntity;
import com.tordaro.order_milk.util.DialogUtil;
import com.tordaro.order_milk.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写订单
 * */

public class MarketFillOrderActivity extends Activity implements View.OnClickListener {

    private ImageView ivback,ivCart;//返回、购物车
    private ScrollView sc;//滚动视图
    private TextView tvTitle,tvName,tvMobile,tvAddress,tvNoAddress,tvNum,tvMoney,btnBuy;//标题、收件人、收件人电话、地址、无地址、商品数量、金额、购买
    private ListViewForScrollView listView;//listview
    private RelativeLayout relAddress;//获取地址
    private MarketFillOrderAdapter adapter;
    /**
     * Rows for MarketFillOrderAdapter; its size also drives the item count text.
     */
    private List<String>list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_fill_order);

        initView();
        setListener();
        initData();
    }

    //初始化控件
    private void initView() {
        sc = ((ScrollView)findViewById(R.id.sc_market_fill_order));
        // Starts the form scrolled to its top.
        sc.smoothScrollTo(0,0);
        ivback = ((ImageView)findViewById(R.id.iv_market_fill_order_back));
        ivCart = ((ImageView)findViewById(R.id.iv_market_fill_order_cart));
        tvTitle = ((TextView)findViewById(R.id.tv_market_fill_order_title));
        tvName = ((TextView)findViewById(R.id.tv_market_fill_order_name));
        tvMobile = ((TextView)findViewById(R.id.tv_market_fill_order_mobile));
        tvAddress = ((TextView)findViewById(R.id.tv_market_fill_order_address));
        tvNoAddress = ((TextView)findViewById(R.id.tv_market_fill_order_no_address));
        tvNum = ((TextView)findViewById(R.id.tv_market_fill_order_num));
        tvMoney = ((TextView)findViewById(R.id.tv_market_fill_order_money));
        btnBuy = ((TextView)findViewById(R.id.tv_market_fill_order_buy));
        relAddress = ((RelativeLayout)findViewById(R.id.rel_market_fill_order_address));
        // The three recipient fields stay hidden and the no-address text shows until an address
        // comes back. The visibility of tvNoAddress is the only record of whether an address was
        // chosen.
        tvName.setVisibility(View.GONE);
        tvMobile.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
        tvNoAddress.setVisibility(View.VISIBLE);
        listView = ((ListViewForScrollView)findViewById(R.id.lv_market_fill_order));
        adapter = new MarketFillOrderAdapter(this,list);
        listView.setAdapter(adapter);
    }

    //初始化监听器
    private void setListener(){
        ivback.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        relAddress.setOnClickListener(this);
    }

    //初始化数据
    private void initData(){
        list.clear();
        list.add("");
        list.add("");
        // The count uses the list size after the two rows are added, so it reads 共2件.
        tvNum.setText("共"+list.size()+"件");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_market_fill_order_back://返回
                finish();
                break;
            case R.id.iv_market_fill_order_cart://购物车
                Intent iCart = new Intent(this,MarketCartActivity.class);
                startActivity(iCart);
                break;
            case R.id.rel_market_fill_order_address://地址管理
                Intent iAddress = new Intent(this,MyAddressActivity.class);
                // 1111 must match the case in onActivityResult, or the returned address is
                // ignored.
                startActivityForResult(iAddress,1111);
                break;
            case R.id.tv_market_fill_order_buy://购买
                // Buying is blocked while no address has been returned, because the no-address
                // text is still visible.
                if (tvNoAddress.getVisibility()==View.VISIBLE){
                    DialogUtil.showForOneButton(this,"提示","请选择收货地址","确定");
                }else {
                    Intent iOrder = new Intent(this,MarketOderListActivity.class);
                    startActivity(iOrder);
                }
                break;
        }
    }

    /**
     * @param requestCode	请求码
     * @param resultCode	结果码
     * @param data			返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1111:
                // Only result code 103 fills the address. Any other code, such as RESULT_CANCELED
                // (0) after a back press, leaves the form in its current state.
                if (resultCode == 103){
                    //接收传递的地址信息
                    Bundle b = new Bundle();
                    // The address arrives nested: the Intent holds a Bundle under current_address,
                    // and that Bundle holds the Serializable entity under the same key.
                    b = data.getBundleExtra("current_address");
                    UserAddressEntity entity = (UserAddressEntity) b.getSerializable("current_address");
                    //显示收货地址
                    tvName.setVisibility(View.VISIBLE);
                    tvMobile.setVisibility(View.VISIBLE);
                    tvAddress.setVisibility(View.VISIBLE);
                    tvNoAddress.setVisibility(View.GONE);
                    // A null name or mobile number shows as empty text after its label.
                    tvName.setText("收件人："+(entity.getUa_name()==null?"":entity.getUa_name()));
                    tvMobile.setText(entity.getUa_mobile()==null?"":entity.getUa_mobile());
                    // County and address description are joined with no separator between them.
                    tvAddress.setText("收件地址："+entity.getUa_county()+entity.getUa_add_desc());
                }
                break;
        }
    }
}
