/*
 * Lets the user search milk products by text and browse the results. onCreate restores the last
 * query from preferences into the input, and onDestroy writes searchContent back, so the query
 * survives between visits. The confirm/cancel label acts as a two-state button. Confirming calls
 * GetDataFromNet, whose success callback parses the reply with Gson into list and calls
 * updateListview, which switches the label to cancel. Emptying the input or tapping the clear icon
 * switches it back. Tapping a result opens SaleInformationActivity with that Milk.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.adapter.ForSaleMilk_LvAdapter;
import com.tordaro.order_milk.entity.JsonMilk;
import com.tordaro.order_milk.entity.Milk;
import com.tordaro.order_milk.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class SearchActivity extends Activity {
	private ImageView IV_back, IV_Quit;//返回键 和删除键
	private PullToRefreshListView listview; //listview
	private ArrayList<Milk> list;//集合 
	private EditText ET_content;//搜索内容
	private TextView TV_sure;//确定 or 取消
	//搜索内容
	private String searchContent;
	//确定
	private int Sure_Status = 1;
	/**
	 * Starts in the confirm state. updateListview sets Quit_Status, and an emptied input or the
	 * clear icon sets Sure_Status again. The button handler checks only these two values, so they
	 * only need to differ.
	 */
	private int CurrentStatus = Sure_Status;
	//取消
	private int Quit_Status = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_search);
		setViews();
		// Restores the query that onDestroy saved under the search/milk preference keys. Any
		// exception is swallowed, so the screen still opens with the empty text set by setViews.
		try {
			//去上次搜索的内容
			searchContent = Tools.getPerferences(getApplicationContext(), "search", "milk");
			ET_content.setText(searchContent);
		} catch (Exception e) {}
		// Listeners are attached after the restored text is set, so restoring it does not run
		// afterTextChanged.
		setListener();
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		ET_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence content, int start, int before,
					int count) {
				Log.i("edittext", "onTextChanged==content=="+content+"start=="+start+"before=="+before+"count=="+count);
			}	
			@Override
			public void beforeTextChanged(CharSequence content, int start, int count,
					int after) {
				Log.i("edittext", "beforeTextChanged==content=="+content+"start=="+start+"after=="+after+"count=="+count);
			}
			@Override
			public void afterTextChanged(Editable s) {
				Log.i("edittext", "ssss==="+s);
				//如果为空，变更TV_sure的状态
				if (TextUtils.isEmpty(s)) {
					// Only the empty case is handled. Typing new text keeps the cancel state, but
					// clearing the field returns the button to confirm, so the next tap searches
					// instead of closing the screen.
					TV_sure.setText("确定");
					CurrentStatus = Sure_Status;
				}
			}
		});
		//下拉 刷新
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh repeats the request with searchContent as last confirmed or
				// restored, not with the text currently in the field.
				GetDataFromNet();
			}
		});
		//点击 back
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//删除 所有的
		IV_Quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing also resets the button. Setting empty text then fires afterTextChanged,
				// which makes the same reset again.
				showOrHindWindowJianPan();
				CurrentStatus = Sure_Status;
				TV_sure.setText("确定");
				ET_content.setText("");
			}
		});
		//点击确定 or 取消
		TV_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//确定
				if (CurrentStatus == Sure_Status) {
					//隐藏键盘
					showOrHindWindowJianPan();
					//获取搜索内容
					searchContent = ET_content.getText().toString();
					// An empty query only shows a prompt and sends no request, and the button
					// stays in the confirm state.
					if (TextUtils.isEmpty(searchContent)) {
						Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
					}else {
						//从网络获取数据
						GetDataFromNet();
					}
				}
				//取消
				else if(CurrentStatus == Quit_Status) {
					//结束该界面
					finish();
				}
			}
		});
		//设置 listview 点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(getApplication(), SaleInformationActivity.class);
				// The row position is reduced by one before indexing list, so the first clickable
				// row maps to index 0. list is assigned only in onSuccess.
				intent.putExtra("current_milk", list.get(position-1));
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * 更新listview界面
	 */
	private void updateListview() {
		// Runs after every successful response, matched or not, so the button turns to cancel once
		// a reply arrives and a second tap closes the screen. A new adapter is built over the
		// current list each time.
		TV_sure.setText("取消");
		CurrentStatus = Quit_Status;
		ForSaleMilk_LvAdapter adapter = new ForSaleMilk_LvAdapter(this, list);
		listview.setAdapter(adapter);
	}
	/**
	 * 设置控件
	 */
	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.searchView_IV_back);
		listview = (PullToRefreshListView) findViewById(R.id.search_view_LV);
		IV_Quit = (ImageView) findViewById(R.id.searchView_IV_quit);
		TV_sure = (TextView) findViewById(R.id.searchView_TV_quit);
		ET_content = (EditText) findViewById(R.id.search_ET_content);
		ET_content.setText("");
	}

	/**
	 * Saves searchContent, which holds the last confirmed or restored query rather than
	 * unconfirmed typing.
	 */
	@Override
	protected void onDestroy() {
		//保存用户的搜索内容
		Tools.save(getApplicationContext(), "search", "milk", searchContent);
		super.onDestroy();
	}
	
	/**
	 * 从网络在获取数据
	 */
	protected void GetDataFromNet() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Goods&a=getgoodsinfo";
		// The query is sent as the content parameter, with is_hot fixed at 2.
		RequestParams params = new RequestParams();
		params.put("content", searchContent);
		params.put("is_hot", 2);
		client.get(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				Log.i("tag", "访问成功==奶品列表=="+new String(responseBody));
				// list is replaced with an empty list before parsing, so a reply with any other
				// code leaves an empty list in the adapter.
				list = new ArrayList<Milk>();
				String json = new String(responseBody);
				Gson gson = new Gson();
				JsonMilk jsonMilk = gson.fromJson(json, new TypeToken<JsonMilk>(){}.getType());
				// Only code 1001 takes the list from the reply. Any other code shows the not-found
				// toast, but still ends the refresh and redraws the now empty list.
				if (jsonMilk.getCode() == 1001) {
					list = (ArrayList<Milk>) jsonMilk.getList();
					listview.onRefreshComplete();
					//更新listview 界面
					updateListview();
				}else {
					Toast.makeText(getApplicationContext(), "暂无该奶品", Toast.LENGTH_LONG).show();
					listview.onRefreshComplete();
					updateListview();
				}
			}

			@Override
			public void onFailure(int statuCode, Header[] arg1, byte[] responseBody,
					Throwable error) {
				// Failure ends the refresh indicator and says so; the list and the button state are
				// left as they are.
				Log.i("tag", "失败code=="+statuCode+"error==="+error.toString());
				listview.onRefreshComplete();
				Toast.makeText(getApplicationContext(), "网络加载失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	private void showOrHindWindowJianPan() {
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
