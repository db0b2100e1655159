/*
 * Shows the current user's past orders in a pull-to-refresh list that loads from the server a page
 * at a time, and opens the details of a tapped order. onCreate finds the views, shows a progress
 * dialog and calls getDateFromNet. That method posts the user id and page, appends the returned
 * rows to list, and then either builds a new adapter or refreshes the existing one. page and
 * canLoadMore carry paging state between requests: pulling down resets them to the first page, and
 * pulling up fetches the next page only while canLoadMore is set. Tapping a row stores it in
 * currentOrder, and getOrderMessageFromNet fetches its details before starting
 * SendingOrderMessageActivity.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.adapter.HistoryOrderListViewAdapter;
import com.tordaro.order_milk.entity.HistoryOrder;
import com.tordaro.order_milk.entity.JsonHistoryOrder;
import com.tordaro.order_milk.entity.JsonOrderMessage;
import com.tordaro.order_milk.entity.OrderMessage;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HistoryOrderActivity extends Activity {

    /**
     * Rows shown so far across all loaded pages; getDateFromNet appends each page's rows here, and
     * the adapter reads this same list object.
     */
    private List<HistoryOrder> list = new ArrayList<HistoryOrder>();
    private PullToRefreshListView listview;
    private ImageView IV_back;
    private TextView TV_Title;
    private HistoryOrderListViewAdapter adapter;
    /**
     * Next page number to request: it starts at 1, is reset to 1 on pull-down and is advanced only
     * after a full page arrives.
     */
    private int page = 1;
    /**
     * Set only when the last response held a full page of 10 rows; both pull-up loading and the
     * end-of-list hint depend on it.
     */
    private boolean canLoadMore = false;
    /**
     * Set by the item click listener before getOrderMessageFromNet runs, which reads its id.
     */
    protected HistoryOrder currentOrder;//点击item传递的东西
    /**
     * Details returned for currentOrder, passed on under the order_id extra.
     */
    protected OrderMessage orderMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_history_order);
        setviews();
        Tools.showProgressDialog(this, "正在加载信息...");
        // The progress dialog shown just before is closed by either callback of getDateFromNet.
        getDateFromNet();
        addListener();
    }
    /**
     * 刷新listView
     */
    private void upDateListView() {
        // A new adapter is built over the current list object, so after pull-down has replaced
        // list the view shows the fresh rows.
        adapter = new HistoryOrderListViewAdapter(this, list);
        listview.setAdapter(adapter);
    }
    /**
     * 找控件
     */
    private void setviews() {
        IV_back = (ImageView) findViewById(R.id.ImageView_back);
        TV_Title = (TextView) findViewById(R.id.top_title);
        TV_Title.setText(R.string.history_order);
        listview = (PullToRefreshListView) findViewById(R.id.history_order);
    }
    /**
     * 添加监听
     */
    private void addListener() {
        /**
         * 最后一项可见监听
         */
        listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            
            @Override
            public void onLastItemVisible() {
                // The hint appears only when no further page is expected.
                if(!canLoadMore){
                    Tools.showInfo(HistoryOrderActivity.this, "没有数据了");
                }
            }
        });
        // Set a listener to be invoked when the list should be refreshed.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(HistoryOrderActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新标签
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down discards the loaded rows and restarts from page 1; because list is
                // then empty, the next success builds a new adapter instead of notifying the old
                // one.
                list = null;
                list = new ArrayList<HistoryOrder>();
                page = 1;
                getDateFromNet();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(HistoryOrderActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Requests the next page only when the previous response was full; page already
                // points at it.
                if (canLoadMore) {
                    getDateFromNet();
                }
            }

        });
        /**
         * 返回监听
         */
        IV_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 点击item监听
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the parent's adapter rather than indexing list directly.
                currentOrder = (HistoryOrder) parent.getItemAtPosition(position);
                Tools.showProgressDialog(HistoryOrderActivity.this, "加载当前订单信息...");
                getOrderMessageFromNet();
            }
            
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history_order, menu);
        return true;
    }

    /**
     * 获得历史列表数据
     */
    private void getDateFromNet() {
        final AsyncHttpClient client = new AsyncHttpClient();
        // The host comes from SysApplication.SERVER; the request body carries the user id and the
        // page number.
        String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getHistoryOrders";
        RequestParams params = new RequestParams();
        // Requires SysApplication.CurrentUser to be set before this activity starts.
        params.put("UserId", SysApplication.CurrentUser.getId());
        params.put("page", page);
        
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog and the refresh indicator are both closed before parsing, so they end
                // even if parsing fails.
                Tools.closeProgressDialog();
                listview.onRefreshComplete();
                String json = new String(responseBody);
                Gson gson = new Gson();
                LogUtil.i("tag", "this is 历史ing单" + json);
                // Parses the whole body into JsonHistoryOrder; its code and list fields decide
                // what follows.
                JsonHistoryOrder jsonorder = gson.fromJson(json, new TypeToken<JsonHistoryOrder>() {
                }.getType());

                if (jsonorder.code == 1001) {
                    List<HistoryOrder> loadList = new ArrayList<HistoryOrder>();
                    loadList = jsonorder.list;
                    // A page of exactly 10 rows is taken to mean more may follow. For example, a
                    // first response with 10 rows sets page to 2, sets canLoadMore and allows
                    // pulling both ways. A later response with 4 rows clears canLoadMore, leaves
                    // page at 2 and allows pull-down only.
                    if (loadList.size() == 10) {
                        page++;
                        canLoadMore = true;
                        listview.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        canLoadMore = false;
                        listview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    }
                    // An empty list means a first load or a load just after pull-down, so a new
                    // adapter is attached; otherwise rows are appended and the existing adapter is
                    // notified.
                    if (list.size() == 0) {
                        if (loadList.size() != 0) {
                            list.addAll(loadList);
                        }
                        upDateListView();
                    } else {
                        if (loadList.size() != 0) {
                            list.addAll(loadList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Any code other than 1001 leaves list and the paging state unchanged.
                    Tools.showInfo(HistoryOrderActivity.this,"暂无历史订单");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure keeps list, page and canLoadMore as they were, so the same page can be
                // requested again.
                Tools.closeProgressDialog();
                Tools.showInfo(HistoryOrderActivity.this, "加载失败");
                listview.onRefreshComplete();

            }
        });
    }
    /**
     * 获得当前订单信息
     */
    private void getOrderMessageFromNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Orders&a=getorderdefault";
        RequestParams params = new RequestParams();
        // Requires currentOrder, which the item click listener sets just before this call.
        int order_ID = currentOrder.id;
        params.put("o_id", order_ID);
        
        // Unlike the list request, this one is a GET with o_id in the query.
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                Tools.closeProgressDialog();
                LogUtil.i("tag", "this is sending 订单详情===" + json);
                Gson gson = new Gson();
                JsonOrderMessage jsonOrderMessage = gson.fromJson(json, new TypeToken<JsonOrderMessage>() {
                }.getType());
                if (jsonOrderMessage.getCode()==1001) {
                    orderMessage = jsonOrderMessage.getList();
                    // SendingOrderMessageActivity receives the value 101 under current_request and
                    // the parsed details under order_id.
                    Intent intent = new Intent(HistoryOrderActivity.this,SendingOrderMessageActivity.class);
                  intent.putExtra("current_request", 101);
                  intent.putExtra("order_id", orderMessage);
                    startActivity(intent);
                }else{
                    Tools.showInfo(HistoryOrderActivity.this,"暂无订单！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
              Tools.closeProgressDialog();
              Tools.showInfo(HistoryOrderActivity.this,"订单加载失败！");
            }});
        
    }

}
