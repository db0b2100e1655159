package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordaro.order_milk.adapter.selectCityAdapter;
import com.tordaro.order_milk.entity.JsonCityList;
import com.tordaro.order_milk.util.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 选择城市：显示服务器开通的城市，选中后以结果码103返回select_City（JsonCityList.City）
 */
public class selectCityActivity extends Activity {
	private ImageView IV_back;
	private TextView TV_title;
	private TextView TV_city;// 当前的城市
	private ListView listView;
	private selectCityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_selectcity);
		setViews();
		addListener();
		getCityList();
	}

	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText("选择城市");
		TV_city = (TextView) findViewById(R.id.city_name);
		String address = getIntent().getStringExtra("address");
		if (address != null) {
			TV_city.setText("当前城市：" + address);
		} else {
			TV_city.setVisibility(View.GONE);
		}
		listView = (ListView) findViewById(R.id.city_listview);
		adapter = new selectCityAdapter();
		listView.setAdapter(adapter);
	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JsonCityList.City city = adapter.list.get(position);
				// 状态为"0"的城市还没有开通
				if (city.status.equals("0")) {
					Tools.showInfo(selectCityActivity.this, city.area_name + "暂未开通，敬请期待");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("select_City", city);
				setResult(103, intent);
				finish();
			}
		});
	}

	// 获取城市列表
	private void getCityList() {
		Tools.showProgressDialog(this, "正在加载城市...");
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getcitylist";
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Tools.closeProgressDialog();
				JsonCityList jsonCityList = new Gson().fromJson(new String(responseBody), JsonCityList.class);
				if (jsonCityList.code == 1001) {
					adapter.setData(jsonCityList.list);
				} else {
					Tools.showInfo(selectCityActivity.this, "暂无城市");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.closeProgressDialog();
				Tools.showInfo(selectCityActivity.this, "网络加载失败");
			}
		});
	}
}
