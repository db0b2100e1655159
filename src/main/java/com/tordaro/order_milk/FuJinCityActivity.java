/*
 * Lets the user pick an address near them on a map and returns it to the caller as a LocationBean.
 * A location client started from initView reports the device position repeatedly; the first fix
 * centers the map, and every fix is reverse-geocoded to fill the current-location label and the
 * list of nearby places. Whenever the map stops moving, its new center is reverse-geocoded the
 * same way, replacing the contents of the shared list and refreshing the adapter. Typing requests
 * suggestions scoped to the last known city, and the confirm button forward-geocodes the typed
 * text to move the map there. Tapping a row ends the activity with RESULT_OK and the chosen bean
 * under "address".
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.tordaro.order_milk.adapter.LocationAdapter;
import com.tordaro.order_milk.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class FuJinCityActivity extends Activity implements View.OnClickListener,OnGetSuggestionResultListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener, BaiduMap.OnMapLongClickListener {
	private SysApplication application=SysApplication.getInstance();
	private MapView mapView = null;
	private PoiSearch mPoiSearch = null;
	private GeoCoder mSearch = null;
	/**
	 * Last place list from a reverse geocode, overwritten by both the map-move callback and the
	 * location-fix callback.
	 */
	private List<PoiInfo> poiList;
	private String province;
	/**
	 * Set only from location fixes and used to scope suggestions; province is written both by
	 * fixes and by map-move reverse geocodes, whichever answers last.
	 */
	private String city;
	private double latitude;
	private double longitude;
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private BaiduMap map;
	private ImageView back;
	private AutoCompleteTextView search;
	private ListView listview;
	private LocationAdapter adapter;
	private TextView bysure;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the same
	 * instance stays attached, which is why notifyDataSetChanged is enough to show new rows.
	 */
	private List<LocationBean> list=new ArrayList<LocationBean>();
	private TextView tvNow;
	private ArrayAdapter<String> sugAdapter = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * The single marker from the latest long press; each new long press removes it before adding
	 * another.
	 */
	private Overlay overlay;
	private LocationBean locationBean;
	private double myLat;
	private double myLng;
	/**
	 * Lets only the first fix center the map, so later fixes do not pull the map away from where
	 * the user has panned.
	 */
	boolean isFirstLoc = true;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fu_jin_city);

		// 初始化控件
		initView();
		// setListener uses views and mSuggestionSearch created in initView, so the order matters;
		// initData reads SysApplication.myLocation, which must already be set when this screen
		// opens.
		setListener();
		initData();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.nearby_address_listview);
		back = (ImageView) findViewById(R.id.nearby_address_back);
		search = (AutoCompleteTextView) findViewById(R.id.nearby_address_search_edittext);
		bysure = (TextView) findViewById(R.id.nearby_address_sure);
		tvNow = (TextView) findViewById(R.id.tv_now_location);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showScaleControl(false);

		map = mapView.getMap();
		map.setMyLocationEnabled(true);
		// 设置地图类型为普通地图
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The listener field is assigned by its initializer at construction, before onCreate runs,
		// so it is not null here even though it is declared further down.
		map.setOnMapStatusChangeListener(listener);
		// 设置地图zoom级别  
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);  

        map.setMapStatus(msu); 
		mapView.showZoomControls(false);
		// 隐藏百度地图的logo
		mapView.removeViewAt(1);
		
		// 设置定位模式
		setLocationOption();

		
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();

		sugAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line);
		search.setAdapter(sugAdapter);
	}
    
    
    
    private void initData(){
    	myLat=SysApplication.myLocation.getSitelat();
		myLng=SysApplication.myLocation.getSitelng();
    }
	// 添加监听器
	private void setListener() {
		back.setOnClickListener(this);
		tvNow.setOnClickListener(this);
		bysure.setOnClickListener(this);
		map.setOnMapLongClickListener(this);
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Empty text sends no request; before the first fix city is null, so the
				// suggestion search is scoped with an empty city.
				if (cs.length() > 0) {
					String city = FuJinCityActivity.this.city == null ? "" : FuJinCityActivity.this.city;
					mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
							.keyword(cs.toString()).city(city));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
               // Rows exist only after setAdapter has created the adapter, so adapter is not null
               // when a row is tapped.
               LocationBean locationbean = adapter.getItem(position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("address", locationbean);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});


	}

	/**
	 * Fires after every pan or zoom, including the animations started by the first fix, a long
	 * press or a forward geocode, so each of those also reloads the nearby list around the new
	 * center.
	 */
	BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			// 地图状态改变结束后的回调，反向地理编码地图中心点
			MapStatus ms = map.getMapStatus();
			LatLng ll = ms.target;
			// A new GeoCoder per request, destroyed inside its own callback, so overlapping
			// requests never share a listener.
			GeoCoder mapSearch = GeoCoder.newInstance();  
			ReverseGeoCodeOption reverseGeo = new ReverseGeoCodeOption();  
			reverseGeo.location(ll);// 设置查询位置  
			mapSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				
				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult result) {
					mapSearch.destroy();
					// On an error the list keeps the rows from the previous result.
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) return;
					province = result.getAddressDetail().province;
					latitude = result.getLocation().latitude;
					longitude = result.getLocation().longitude;
					poiList = result.getPoiList();
					if (poiList != null) {
						// Clearing and refilling the same list keeps the adapter's reference
						// valid; every row is labeled with the province from this result.
						list.clear();
						for (PoiInfo poiInfo : poiList) {
							LocationBean locationbean = new LocationBean();
							LatLng latlng = poiInfo.location;
							locationbean.lat = latlng.latitude;
							locationbean.log = latlng.longitude;
							locationbean.city = poiInfo.city;
							locationbean.name = poiInfo.name;
							locationbean.address = poiInfo.address;
							locationbean.province = province;
							list.add(locationbean);
						}
						setAdapter();
					}
					
					
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult arg0) {
					if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
					}  

				}
			});
			mapSearch.reverseGeoCode(reverseGeo);
		}
		
		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			// 手势操作地图，设置地图状态等操作导致地图状态开始改变。

		}
		
		@Override
		public void onMapStatusChange(MapStatus arg0) {
			// 地图状态变化中

		}
	};
	
	
	/**
	 * Requests a fix every 50000 ms, that is every 50 seconds, with GPS on, in the bd09ll
	 * coordinate type the map uses, and with address data, which is what makes getCity and
	 * getProvince available in the listener.
	 */
	private void setLocationOption(){
		client=new LocationClient(this);
		client.registerLocationListener(myListener);
		LocationClientOption option=new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(50000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		//设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		client.setLocOption(option);
		client.start();
	}
	private LocationClient client = null;  
    private BDLocationListener myListener = new MyLocationListenner();  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * The first call creates the adapter over the shared list; later calls only notify it because
	 * the list instance never changes.
	 */
	private void setAdapter() {
		if(adapter==null){
			adapter=new LocationAdapter(this, list);
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearby_address_back:
			finish();
			break;
		case R.id.nearby_address_sure:
			// Blank or space-only text is ignored; otherwise the untrimmed text is geocoded with
			// an empty city, and the answer arrives in onGetGeoCodeResult.
			if(!"".equals(search.getText().toString().trim())){
				mSearch.geocode(new GeoCodeOption().city("").address(search.getText().toString()));
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPoiSearch.destroy();
		mSearch.destroy();
		mSuggestionSearch.destroy();
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
	}
    
    
	public class MyLocationListenner implements BDLocationListener {  
  
        @Override  
        public void onReceiveLocation(BDLocation location) {  
            if (location == null || map == null)  
                return;  
            // The direction is the fixed value 100, not a reading from the device; accuracy uses
            // the fix radius.
            MyLocationData locData = new MyLocationData.Builder().accuracy(  
                    location.getRadius()).  
            // 此处设置开发者获取到的方向信息，顺时针0-360  
                    direction(100).latitude(location.getLatitude())  
                    .longitude(location.getLongitude()).build();  
  
            mCurrentLantitude = location.getLatitude();  
            mCurrentLongitude = location.getLongitude();  
            if (map != null) {  
                map.setMyLocationData(locData);  
            }  
            // The flag is cleared before animating, so even if the map is not ready to animate,
            // later fixes will not recenter it.
            if (isFirstLoc) {  
                isFirstLoc = false;  
                LatLng ll = new LatLng(mCurrentLantitude, mCurrentLongitude);  
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);  
                if (map != null) {  
                   map.animateMapStatus(u);  
                }  
            }  
            // Overwritten on every fix; this province labels the places found by the reverse
            // geocode below.
            city = location.getCity();
            province = location.getProvince();
            GeoCoder mapSearch = GeoCoder.newInstance();  
			ReverseGeoCodeOption reverseGeo = new ReverseGeoCodeOption();  
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude()); 
			reverseGeo.location(ll);// 设置查询位置  
			mapSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				
				@Override
				public void onGetReverseGeoCodeResult(
						ReverseGeoCodeResult result) {
					mapSearch.destroy();
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) return;
					latitude = result.getLocation().latitude;
					longitude= result.getLocation().longitude;
					// The label shows the reverse-geocoded address of the fix, not of the map
					// center.
					tvNow.setText("当前定位：  "+result.getAddress());
					poiList = result.getPoiList();
					if (poiList != null) {
						list.clear();
						for (PoiInfo poiInfo : poiList) {
							LocationBean locationbean = new LocationBean();
							LatLng latlng = poiInfo.location;
							locationbean.lat = latlng.latitude;
							locationbean.log = latlng.longitude;
							locationbean.city = poiInfo.city;
							locationbean.province = province;
							locationbean.name = poiInfo.name;
							locationbean.address = poiInfo.address;
							list.add(locationbean);
						}
						setAdapter();
					}
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult res) {
					
				}
			});
			mapSearch.reverseGeoCode(reverseGeo);
        }  
  
        public void onReceivePoi(BDLocation poiLocation) {  
       }  
    } 
    
    
	@Override
	protected void onStop() {
		super.onStop();
		if (client != null) {
			client.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	/**
	 * Each answer replaces the whole dropdown; entries whose key is null are skipped.
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null) {
				sugAdapter.add(info.key);
			}
		}
		sugAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		System.out.println("获取地理编码结果    "+result.getLocation());
		// A found location animates the map to it, which ends in onMapStatusChangeFinish and
		// reloads the nearby list there; a null location shows a toast instead.
		if(result.getLocation()!=null){
			LatLng ll = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			map.animateMapStatus(u);
			latitude = result.getLocation().latitude;
			longitude= result.getLocation().longitude;
		}else{
			Toast.makeText(this, "请将位置名称写完整", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
		// Only logs the result; the reverse geocodes that drive the list use their own per-request
		// listeners.
		System.out.println("获取反向地理编码结果     "+result.toString());

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows either a not-found toast or the place's name and address.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(FuJinCityActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(FuJinCityActivity.this,
					result.getName() + ": " + result.getAddress(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND shows a toast and stops; for AMBIGUOUS_KEYWORD the
		// suggested cities are joined with commas, so cities A and B give "在A,B,找到结果", trailing
		// comma included.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(FuJinCityActivity.this, "未找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(FuJinCityActivity.this, strInfo, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onMapLongClick(final LatLng point) {
		if(overlay!=null){
			
			overlay.remove();
		}
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
		OverlayOptions options = new MarkerOptions().position(point).icon(bitmap);
		overlay = map.addOverlay(options);
		LatLng ll = new LatLng(point.latitude, point.longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		if (map != null) {
			map.animateMapStatus(u);
		}
	}
}
