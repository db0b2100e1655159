/*
 * Shows the goods of one theme in a pull-to-refresh list, loaded from the server. onCreate builds
 * the views and listeners, reads the theme id from the launching Intent, and starts the first
 * load. initData posts that id, and its callback parses the JSON reply with Gson into
 * MainMoreBean. On code 1001 the callback refills the shared list and attaches a new adapter;
 * pulling down runs the same request again. Tapping a row wraps the row's goods id in a Milk and
 * opens SaleInformationActivity.
 */
package com.tordaro.order_milk.act;

import com.tordaro.order_milk.SysApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SaleInformationActivity;
import com.tordaro.order_milk.adapter.MainMoreAdapter;
import com.tordaro.order_milk.bean.MainMoreBean;
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.util.Tools;
import com.tordaro.order_milk.util.ZrcListViewUtil;
import com.tordaro.order_milk.view.zrclistview.ZrcListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页更多listview
 */
public class MainListMoreActivity extends Activity{

    private ImageView ivBack;//返回
    private TextView top_title;//标题
    private ZrcListView listView;//listview
    /**
     * Backing rows for the adapter; each successful response replaces its contents.
     */
    private List<MainMoreBean.ListEntity> list = new ArrayList<>();
    /**
     * Stays null until the first successful response, because only onSuccess creates it.
     */
    private MainMoreAdapter adapter;
    /**
     * The theme id sent as t_id on every request, including each pull-to-refresh.
     */
    private String id;//id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list_more);

        initView();
        setListener();

        // Read before initData, because the request body is built from this field.
        id = getIntent().getStringExtra("id");
        // Shown only for the first load; both callbacks close it, so it closes on success and on
        // failure.
        Tools.showProgressDialog(this);
        initData();
    }

    //请求数据
    private void initData(){
        // The host comes from SysApplication.SERVER; the query string picks the API group, module
        // and action.
        String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Goods&a=getthemegoodsinfo";
        RequestParams params = new RequestParams("UTF-8");
        // The server receives the theme id under the form field t_id, sent as a UTF-8 POST body.
        params.addBodyParameter("t_id", id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.e("首页",arg1);
                Tools.closeProgressDialog();
                // An empty message ends the pull-to-refresh state without showing a success text,
                // so the list never stays in its loading state after a failure.
                listView.setRefreshSuccess("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Tools.closeProgressDialog();
                String json = arg0.result;
                MainMoreBean bean = new Gson().fromJson(json, MainMoreBean.class);
                // An empty body parses to null: the refresh ends with the rows unchanged.
                if (bean == null) {
                    listView.setRefreshSuccess("");
                    return;
                }
                // Only code 1001 counts as success; any other code leaves the rows as they were
                // and shows the server's msg text.
                if (1001==bean.code){
                    // Clearing before addAll makes a refresh replace the rows instead of
                    // appending. For example, five old rows and three returned give three rows.
                    list.clear();
                    list.addAll(bean.list);
                    // A new adapter is made on each success, over the same list instance.
                    adapter = new MainMoreAdapter(MainListMoreActivity.this,list);
                    listView.setAdapter(adapter);
                    listView.setRefreshSuccess("刷新成功");
                }else {
                    listView.setRefreshSuccess("");
                    Tools.showInfo(MainListMoreActivity.this,bean.msg);
                }

            }
        });
    }

    //初始化控件
    private void initView(){
        top_title = ((TextView)findViewById(R.id.top_title));
        top_title.setText("更多");
        ivBack = ((ImageView)findViewById(R.id.ImageView_back));
        listView = ((ZrcListView)findViewById(R.id.lv_main_more));
        //初始化listview
        ZrcListViewUtil.initZrcListView(this,listView,true);
    }

    //初始化监听器
    private void setListener(){
        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击条目，跳转到销售详情
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                MainMoreBean.ListEntity listEntity = adapter.getItem(position);
                // Only the row's g_id comes from the response, parsed from a string with
                // Integer.parseInt. g_id must therefore be a decimal integer, or parseInt throws
                // NumberFormatException. All other constructor arguments are fixed zeros and empty
                // strings.
                Milk milk = new Milk(0,0,0.0,"","",0,0,"",Integer.parseInt(listEntity.g_id),
                        "","",0.0,"","");
                Intent intent = new Intent(MainListMoreActivity.this,SaleInformationActivity.class);
                // SaleInformationActivity receives the Milk under the key current_milk, so Milk
                // must travel as an Intent extra.
                intent.putExtra("current_milk", milk);
                startActivity(intent);
            }
        });

        //刷新事件的监听器
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                initData();
            }
        });

        //加载更多事件的监听器
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Nothing is appended here: each request returns the theme's rows in one reply, so
                // load-more ends at once.
                listView.setLoadMoreSuccess();
            }
        });
    }

}
