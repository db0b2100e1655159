/*
 * Builds the home screen: a pull-to-refresh list whose header holds an auto-scrolling banner, plus
 * a city label and a search button. onCreateView finds the views first, then starts the location
 * client and fires two asynchronous POSTs, one for the list and one for the banner. Their
 * callbacks fill listMain and listBanners and rebuild the adapters. The location listener stores
 * each fix in SysApplication.myLocation and writes the city into the label, which the city picker
 * can also overwrite. Pull-to-refresh repeats only the list request.
 */
package com.tordaro.order_milk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.tordaro.order_milk.R;
import com.tordaro.order_milk.SearchActivity;
import com.tordaro.order_milk.SysApplication;
import com.tordaro.order_milk.adapter.MainBannerVpAdapter;
import com.tordaro.order_milk.adapter.MainListViewAdapter;
import com.tordaro.order_milk.bean.MainInfoBean;
import com.tordaro.order_milk.bean.MainShowBannerBean;
import com.tordaro.order_milk.entity.HotActivityListEntity;
import com.tordaro.order_milk.entity.JsonCityList;
import com.tordaro.order_milk.entity.MyLocation;
import com.tordaro.order_milk.selectCityActivity;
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

public class MainFragment extends Fragment
{
	private View view;
	private TextView address_TV;
	private ZrcListView listView;
	private AutoScrollViewPager viewPager;
	private MainBannerVpAdapter bannerAdapter;
	private MainListViewAdapter listViewAdapter;

	private List<HotActivityListEntity> list = new ArrayList<HotActivityListEntity>();

	private ImageView search_IV;

	private int current = 0;

	private int page = 1;
	private boolean canLoadMore = false;
	
	

	private String address;
	private String Province;
	/**
	 * Null until onCreateView creates it; onDestroyView stops it, so it must exist by then.
	 */
	private LocationClient locationClient = null;

	/**
	 * Must run after locationClient is created in onCreateView, because it writes the options straight
	 * onto it.
	 */
	private void setLocationOption()
	{
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll asks for Baidu's own lat/lng system, so the coordinates saved to
		// SysApplication.myLocation are in that system.
		option.setCoorType("bd09ll");
		option.setScanSpan(800);
		// Address data is what fills getProvince and getCity in the listener; without it the city
		// may be null and the label would not be set.
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);

	}

	/**
	 * Each fix stores a fresh MyLocation before reading the city, so the coordinates are saved
	 * even when the city step fails. A trailing 市 is cut off for display: 杭州市 becomes 杭州, while a
	 * name without it is shown unchanged.
	 */
	public BDLocationListener locationListener = new BDLocationListener()
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			if (location != null)
			{
				// Any exception here, such as a null city, is swallowed, and the label keeps its
				// previous text.
				try
				{
					MyLocation myLocationNew = new MyLocation();
					double sitelat = location.getLatitude();
					double sitelng = location.getLongitude();
					myLocationNew.setSitelat(sitelat);
					myLocationNew.setSitelng(sitelng);
					SysApplication.myLocation = myLocationNew;

					Province = location.getProvince();
					String city = location.getCity();
					String lastCity;
					if (city.endsWith("市"))
					{
						lastCity = city.substring(0, city.length() - 1);
					} else
					{
						lastCity = city;
					}
					address_TV.setText(lastCity);
				} catch (Exception e)
				{
				}
			}
		}
	};
	private List<MainShowBannerBean.ListData> listBanners = new ArrayList<MainShowBannerBean.ListData>();
	private List<MainInfoBean.ListEntity> listMain = new ArrayList<MainInfoBean.ListEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.main_fragment_view, null);
		// Must run before the requests and the location client start, because their callbacks use
		// listView, viewPager and address_TV.
		setViews();

		locationClient = new LocationClient(getActivity());
		locationClient.registerLocationListener(locationListener);
		setLocationOption();
		locationClient.start();
		initData();
		initBanner();
		addListener();
		return view;
	}

	// 首页活动查询
	private void initData()
	{
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=Goods&a=homepageTheme";

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("", "");
		// Uses a 5000 ms timeout; the banner request below uses the HttpUtils default instead.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				Log.e("首页", arg1);
				// 下拉刷新时收起头部, 否则一直停在"正在刷新"
				listView.setRefreshSuccess("刷新失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				String json = arg0.result;
				Gson gson = new Gson();
				MainInfoBean bean = gson.fromJson(json, MainInfoBean.class);
				// 1001 is the only success code; any other code shows bean.msg. Each success
				// replaces listMain and builds a new adapter, so a refresh never keeps old rows.
				if (1001 == bean.code)
				{
					listMain.clear();
					listMain.addAll(bean.list);
					listViewAdapter = new MainListViewAdapter(getActivity(), listMain);
					listView.setAdapter(listViewAdapter);
					// Every outcome (success, error code or onFailure) calls setRefreshSuccess, so
					// the pull-down header always closes.
					listView.setRefreshSuccess("刷新成功");
				} else
				{
					Tools.showInfo(getActivity(), bean.msg);
					listView.setRefreshSuccess("刷新失败");
				}
			}
		});
	}

	private void initBanner()
	{

		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=getdnhome";

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("mothed", "dingnaihome");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				Log.e("首页轮播", arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				String json = arg0.result;

				Gson gson = new Gson();
				MainShowBannerBean bean = gson.fromJson(json, MainShowBannerBean.class);
				if (1001 == bean.code)
				{
					listBanners.clear();
					listBanners.addAll(bean.list);
					bannerAdapter = new MainBannerVpAdapter(getActivity(), listBanners);
					// Switches pages every 3200 ms. A scroll duration factor of 10 stretches each
					// page-change animation to ten times its normal length.
					viewPager.setInterval(3200);
					viewPager.setScrollDurationFactor(10);
					viewPager.setAdapter(bannerAdapter);
					// Auto-scroll starts only after the adapter is set; on a non-1001 code the
					// pager stays empty and does not scroll.
					viewPager.startAutoScroll();
				} else
				{
					Tools.showInfo(getActivity(), bean.msg);
				}
			}
		});
	}

	private void addListener()
	{
		search_IV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		// 跳转选择城市页面
		address_TV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Passes the label's current text as address; request code 111 is what
				// onActivityResult checks for.
				Intent intent = new Intent(getActivity(), selectCityActivity.class).putExtra("address", address_TV
						.getText().toString());
				startActivityForResult(intent, 111);
			}
		});

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				onRefresh();
			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				onLoadMore();
			}
		});
	}

	private void setViews()
	{
		address_TV = (TextView) view.findViewById(R.id.main_TV_address);
		search_IV = (ImageView) view.findViewById(R.id.main_IV_search);
		listView = (ZrcListView) view.findViewById(R.id.lv_main);
		ZrcListViewUtil.initZrcListView(getActivity(), listView, true);
		// The banner is inflated from its own layout and added as a list header, so it scrolls
		// with the list rows.
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_banner, null);
		viewPager = (AutoScrollViewPager) v.findViewById(R.id.main_vp);
		listView.addHeaderView(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 111 && data != null)
		{
			// Only result code 103, together with request 111 and non-null data, updates the label
			// with the picked city's area_name; other results change nothing. Province is not
			// updated here.
			if (resultCode == 103)
			{
				JsonCityList.City city = (JsonCityList.City) data.getSerializableExtra("select_City");
				address_TV.setText(city.area_name);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyView()
	{
		// 定位在onCreateView中启动, 视图销毁时停止
		locationClient.stop();
		super.onDestroyView();
	}

	// 下拉刷新
	private void onRefresh()
	{
		initData();
	}

	// 加载更多
	private void onLoadMore()
	{
		// No request is made and the footer closes at once, so the list holds only what initData
		// returned.
		listView.setLoadMoreSuccess();
	}
}
