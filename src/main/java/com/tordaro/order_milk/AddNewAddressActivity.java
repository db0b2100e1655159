/*
 * Runs the form that creates a new delivery address or edits an existing one, and returns the
 * result to the calling activity. onCreate binds the views, reads an optional "changeAddress"
 * extra to prefill the form, registers MyCityReceiver and attaches the listeners. The save button
 * checks name, an 11-digit phone number, city, QuYu and detail address in that order, then calls
 * saveChangeAddress when editing or newCreatAddress when creating; either ends with RESULT_OK.
 * City and area come from other activities (request codes 345 and 100) through onActivityResult.
 * Nearby sites are loaded into locationList by getMessageAddress. The text fields, city, QuYu and
 * BeforSelected are shared state that the save click reads.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.order_milk.adapter.FuJinLocation;
import com.tordaro.order_milk.adapter.MyCityDialogAdapter;
import com.tordaro.order_milk.bean.LocationBean;
import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.ICommitAddress;
import com.tordaro.order_milk.biz.IRequestCityList;
import com.tordaro.order_milk.entity.JsonAdvice;
import com.tordaro.order_milk.entity.JsonCityList;
import com.tordaro.order_milk.entity.JsonMyLocation;
import com.tordaro.order_milk.entity.MyLocation;
import com.tordaro.order_milk.entity.ShengFen;
import com.tordaro.order_milk.entity.UserAddressEntity;
import com.tordaro.order_milk.util.DialogUtil;
import com.tordaro.order_milk.util.LogUtil;
import com.tordaro.order_milk.util.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddNewAddressActivity extends Activity {
	private TextView TV_title;
	private ImageView IV_back;
	private ImageView IV_save;
	private EditText ET_name;
	private EditText ET_number;
	private EditText ET_address;
	private EditText editRemark;
	private LinearLayout LL_selectCity;
	private LinearLayout LL_selectQuYu;
	// 初始化控件数组
	private TextView[] gender_BT = new TextView[2];
	// 男女状态
	private String[] gender = { "男", "女" };
	// 目前的选择
	private int currentSelected ;
	// 之前选择的
	private int BeforSelected = 0;
	// 收货人的性别
	private String selected_Gender;
	//用户输入的姓名
	private String name = "";
	//用户输入的手机号
	private String Phone_number = SysApplication.getInstance().CurrentUser.getPhone_number();
	//用户输入的地址
	private String address = "";
	//用户选择的城市
	private String city  = "";
	//用户选择的区域
	private String QuYu  = "";
	//省份切换按钮
	private TextView TV_city;
	//区域切换按钮
	private TextView TV_quyu;
	//省份Dialog
	private AlertDialog sheng_ad;
	//区Dialog
	private AlertDialog Qu_ad;
	//省份，城市，区辅助选择项
	private ShengFen currentSheng;
	private ShengFen currentCity;
	private ShengFen currentQu;
	//省份名称
	private String province;
	//省份列表
	private List<ShengFen> shengList;
	private List<ShengFen> cityList;
	
	/**
	 * Site name picked in the Qu dialog; it is shown after QuYu and appended to add_desc in
	 * CommitToNet.
	 */
	protected String xiaoqu;
	private ListView listSheng;
	private ListView listCity;
	private ListView listQu;
	//城市列表请求标记
	private static  int REQUEST_STATU = 0;
	private int shengId = 1;
	/**
	 * Values compared with the static REQUEST_STATU in MyCityReceiver to decide which list a
	 * "city_list" broadcast fills.
	 */
	private int SHENG = 1;
	private int CITY = 2;
	private int QU = 3;
	// 接收类
	private MyCityReceiver receiver;
	private Factory factory;
	private UserAddressEntity changeAddress;
	/**
	 * Taken from the "method" extra, 0 when absent.
	 */
	private int method;
	/**
	 * The entity handed back to the caller; when editing it is replaced by changeAddress so it
	 * keeps the original ua_id, and it is updated after a successful edit.
	 */
	private UserAddressEntity new_Persion;
	/**
	 * Nearby sites; empty until getMessageAddress gets code 1001, then replaced whole; passed to
	 * FuJinCityActivity and backs the Qu dialog adapter by position.
	 */
	private ArrayList<MyLocation> locationList = new ArrayList<MyLocation>();
	/**
	 * One client shared by saveChangeAddress and getMessageAddress.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	private MyLocation selectLocation;
	/**
	 * Coordinates from the area picker result (request 100); they stay 0.0 until one arrives, so a
	 * create without a picked area sends "0.0".
	 */
	private double lat;
	private double log;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object.
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_add_new_address);
		//相对应的视图操作
		setViews();
		
		// Created before the extras are read, so the create path always has an entity; upDateView
		// may replace it.
		new_Persion = new UserAddressEntity();
		// Any exception while reading extras or prefilling (for example a non-numeric sex) is
		// swallowed, and the fields set before it keep their values.
		try {
			Intent intent = getIntent();
			method = intent.getIntExtra("method", 0);
			changeAddress = (UserAddressEntity) intent.getSerializableExtra("changeAddress");
			if (changeAddress != null) {
				upDateView();
			}
		} catch (Exception e) {
		}
		// Listens on the city-list action; the receiver is removed in onDestroy, and the two calls
		// must stay paired.
		receiver = new MyCityReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dingnai.citylist");
		registerReceiver(receiver, filter);
		
		factory = new Factory();
		//监听器处理
		addListener();
		
	}

	/**
	 * Must run after setViews because it writes into the bound views. The stored sex "1" selects
	 * the second button and clears the first, which setViews had selected; "0" keeps the default.
	 * Later checks compare city and QuYu against empty strings, so they must be refilled here for
	 * the edit to pass validation. If the app-wide location is known, it also loads nearby sites.
	 */
	private void upDateView() {
		ET_name.setText(changeAddress.getUa_name());
		Phone_number = changeAddress.getUa_mobile();
		ET_number.setText(Phone_number);
		String sex = changeAddress.getUa_sex();
		BeforSelected = Integer.parseInt(sex);
		if(BeforSelected==1){
			gender_BT[0].setSelected(false);
			gender_BT[BeforSelected].setSelected(true);
		}
		QuYu = changeAddress.getUa_county();
		province = changeAddress.getUa_province();
		city = changeAddress.getUa_city();
		TV_city.setText(province+city);
		TV_quyu.setText(QuYu);
		ET_address.setText(changeAddress.getUa_add_desc());
		new_Persion=changeAddress;
		if (SysApplication.getInstance().myLocation != null) {
			getMessageAddress();

		} else {
			Tools.showInfo(getApplicationContext(), "定位失败");
		}
	}

	// 相对应的视图操作
	private void setViews() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		IV_save = (ImageView) findViewById(R.id.Add_address_IV_save_address);
		ET_name = (EditText) findViewById(R.id.add_address_ET_name);
		ET_number = (EditText) findViewById(R.id.add_address_ET_phoneNumber);
		// Phone_number already holds the current user's number from the field initializer.
		ET_number.setText(Phone_number);
		ET_address = (EditText) findViewById(R.id.add_address_ET_address);
		
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText(R.string.send_address);
		
		
		gender_BT[0] = (TextView) findViewById(R.id.add_address_TV_man);
		gender_BT[1] = (TextView) findViewById(R.id.add_address_TV_woman);
		// BeforSelected is still 0 here, so the man button starts selected.
		gender_BT[BeforSelected].setSelected(true);
		
		TV_city = (TextView) findViewById(R.id.add_address_TV_city);
		TV_quyu = (TextView) findViewById(R.id.add_address_TV_quyu);
		
		editRemark = (EditText) findViewById(R.id.add_address_ET_remark);
		
		LL_selectCity = (LinearLayout) findViewById(R.id.add_address_LL_selectCity);
		LL_selectQuYu = (LinearLayout) findViewById(R.id.add_address_LL_selectQuYu);
	}

	private void addListener() {
		IV_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ChoiceGenderListener listener = new ChoiceGenderListener();
		for(TextView gender_TV : gender_BT){
			gender_TV.setOnClickListener(listener);
		}
		
		IV_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Validation stops at the first failing check and reports it. The phone check
				// looks only at length: "1380013800" (10 chars) fails, and any 11 characters pass.
				name = ET_name.getText().toString();
				if (!TextUtils.isEmpty(name) ) {
					Phone_number = ET_number.getText().toString();
					if (Phone_number.length()!=11) {
						ET_number.setError("号码错误");
					} else  {
						if (TextUtils.isEmpty(city)) {
							Tools.showInfo(getApplicationContext(), "请选择城市");
						}else {
							if (TextUtils.isEmpty(QuYu)) {
								Tools.showInfo(getApplicationContext(), "请选择所在地区");
							}else{
								address = ET_address.getText().toString();
								if (TextUtils.isEmpty(address)) {
									Tools.showInfo(getApplicationContext(), "请输入详细地址");
								} else {
									// The remark field is sent as milkstation, and an empty remark
									// becomes "".
									String milkstation = editRemark
											.getText().toString();
									if (TextUtils.isEmpty(milkstation)) {
										milkstation = "";
									}
									// 修改已有的地址时保存到原地址
									if (changeAddress != null) {
										// The edit path reads the activity fields, not these
										// locals, so milkstation, lat and log are not sent on an
										// edit.
										saveChangeAddress();
										return;
									}
									// Sex goes as "0" or "1", and the coordinates are sent as
									// decimal strings such as "39.9".
									newCreatAddress(name, Phone_number,
											BeforSelected + "", city, QuYu,
											milkstation, address,
											lat + "", log + "");
								}
							}
						}
					}
				}else {
					ET_name.setError("请填写收货人姓名");
					Tools.showInfo(getApplicationContext(), "请输入收货人姓名");
				}
			}
		});
		
		LL_selectCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddNewAddressActivity.this, selectCityActivity.class);
				// The result is handled only when resultCode is 103, not RESULT_OK.
				startActivityForResult(intent, 345);
			}
		} );
		
		
		LL_selectQuYu.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				// The area picker needs a city first; the list passed to it may still be empty if
				// no nearby-site fetch has finished.
				if (TextUtils.isEmpty(city)) {
					DialogUtil.showForOneButton(AddNewAddressActivity.this, "提示", "请先选择城市", "确定");
				} else {
					Intent intent = new Intent(AddNewAddressActivity.this, FuJinCityActivity.class);
					intent.putExtra("current_list", locationList);
					startActivityForResult(intent, 100);
				}
			
			}
		});
	}
	
	/**
	 * POSTs the form with the current user's id as c_id. Both callbacks close the progress dialog.
	 * A response code of 1001 finishes with RESULT_OK and an empty intent, without the address
	 * entity. Any other code shows the server's "msg", and unparsable JSON shows "保存失败".
	 */
	private void newCreatAddress(String username, String mobile, String sex,
			String city, String county, String milkstation, String add_desc,
			String lat, String lng) {
		Tools.showProgressDialog(this, "正在保存...");
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setaddressadd";
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("c_id", SysApplication.getInstance().CurrentUser.getId() + "");
		params.addBodyParameter("username", username);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("city", city);
		params.addBodyParameter("county", county);
		params.addBodyParameter("milkstation", milkstation);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("add_desc", add_desc);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.e("新增地址", arg1);
				Tools.closeProgressDialog();
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Tools.closeProgressDialog();
				String json = arg0.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if (1001 == code) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						String msg = jsonObject.getString("msg");
						Tools.showInfo(getApplicationContext(), msg);
					}
				} catch (Exception e) {
					Tools.showInfo(getApplicationContext(), "保存失败");
				}
				
			}
		});
		
	}

	// 当前选择的
	class ChoiceGenderListener implements View.OnClickListener{
		public void onClick(View view) {
			// Only the two gender views use this listener, so currentSelected is always 0 or 1
			// after the switch.
			switch(view.getId()){
				case R.id.add_address_TV_man:
					currentSelected = 0 ;
					break;
				case R.id.add_address_TV_woman:
					currentSelected = 1 ;
					break;
			}
			//如果和之前的不同
			if( currentSelected != BeforSelected){
				gender_BT[currentSelected].setSelected(true);
				gender_BT[BeforSelected].setSelected(false);
				BeforSelected = currentSelected;
			}
		}
		
	}
	
	/**
	 * Builds the address map and passes it with the user id to the ICommitAddress from Factory.
	 * add_desc joins address and xiaoqu, e.g. "3号楼" + site name.
	 */
	protected void CommitToNet() {
		ICommitAddress commitAddress = Factory.newCommitAddressInstance();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", name);
		map.put("sex", BeforSelected + "");
		map.put("mobile", Phone_number);
		map.put("province", province);
		map.put("city", city);
		map.put("county", QuYu);
		map.put("add_desc", address+xiaoqu);
		LogUtil.i("tag", "this is map");
		commitAddress.CommitAddress(map,SysApplication.getInstance().CurrentUser.getId());
	}
	
	//显示选择区
	protected void showQuDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_qu_selected, null);
		// Kept in a field so the item click can cancel it.
		Qu_ad = new AlertDialog.Builder(this).setView(view).create();
		Qu_ad.show();
		LogUtil.i("tag", "this is dialog");
		setQuDialogView(view);
	}
	
	private void setQuDialogView(View view) {
		listQu = (ListView) view.findViewById(R.id.listView_quyu_select);
		// The adapter wraps the current locationList, and the item listener indexes that same
		// list.
		UpdateQuList();
		addQuDialogListener();
		
	}

	//地址保存成功后，获取返回的地址信息
	private void setResultForRequest() {
		// Returns new_Persion under "save_new_address" and closes the form.
		Tools.showInfo(this, "保存成功");
		LogUtil.i("tag", "获取返回的地址信息");
		Intent intent2 = new Intent();
		intent2.putExtra("save_new_address", new_Persion);
		setResult(RESULT_OK, intent2);
		finish();
	}

	private void addQuDialogListener() {
		listQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position indexes locationList directly. If getMessageAddress replaces the list
				// while the dialog is open, positions refer to the new list.
				selectLocation = locationList.get(position);
				
				String siteress = selectLocation.getSiteress();
				String startWith = "北京市北京市";
				xiaoqu = selectLocation.getSitename();
				// Drops as many leading characters as startWith has (6): "北京市北京市朝阳区" becomes
				// "朝阳区". A siteress shorter than six characters makes substring throw.
				QuYu = siteress.substring(startWith.length());
				TV_quyu.setText(QuYu+xiaoqu);
				Qu_ad.cancel();
			}

		});

	}
	
	//更新区列表
	private void UpdateQuList() {
		FuJinLocation adapter = new FuJinLocation(getApplicationContext(), locationList);
		listQu.setAdapter(adapter);
	}
	
	//更新城市列表
	private void UpdateCityList() {
		MyCityDialogAdapter adapter = new MyCityDialogAdapter(getApplicationContext(), cityList);
		listCity.setAdapter(adapter);
	}
	
	//省份改变后的更新
	protected void updateShengList() {
		MyCityDialogAdapter adapter = new MyCityDialogAdapter(getApplicationContext(), shengList);
		listSheng.setAdapter(adapter);
	}

	private void showSelectShengFenDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_city_select, null);
		// Kept in a field so a city click can close it.
		sheng_ad = new AlertDialog.Builder(this).setView(view).create();
		sheng_ad.show();
		LogUtil.i("tag", "this is dialog");
		setDialogView(view);
	}
	
	protected void setDialogView(View view) {
		listSheng = (ListView) view.findViewById(R.id.shengfen);
		listCity = (ListView) view.findViewById(R.id.chengshi);
		updateShengList();
		addDialogListener();
		
	}
	
	private void addDialogListener() {
		//省份的选择监听器
		listSheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//选中的省份
				currentSheng = (ShengFen) listSheng.getItemAtPosition(position);
			}
		});
		//城市的监听器
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				currentCity = (ShengFen) listCity.getItemAtPosition(position);
				sheng_ad.cancel();
				// Relies on a province having been tapped first, since currentSheng is read here.
				province = currentSheng.getRegion_name();
				city = currentCity.getRegion_name();
				TV_city.setText(province+"\t" + city);
				
				// Reloads nearby sites for the newly chosen city when the location is known.
				if (SysApplication.getInstance().myLocation != null) {
					getMessageAddress();

				} else {
					Tools.showInfo(getApplicationContext(), "定位失败");
				}
			}
		});
		

	}
	
	/**
	 * Delegates to the IRequestCityList from Factory; the list comes back through the broadcast
	 * that MyCityReceiver handles.
	 */
	private void GetAllCityList(int id) {
		IRequestCityList iRequestCityList = Factory.newGetCityListInstance();
		iRequestCityList.getCityList(id);
	}
	
	//保存更改
	protected void saveChangeAddress(){
		// Sends a GET with the ua_id of new_Persion, which is the original id when editing, and
		// the values gathered by the save click. On code 1001 it shows the first list entry,
		// copies the new values into new_Persion and returns it. Other codes only close the
		// progress dialog.
		Tools.showProgressDialog(this, "正在提交...");
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ua_id", new_Persion.getUa_id());
		params.put("username",name);
		params.put("sex", BeforSelected + "");
		params.put("mobile", Phone_number);
		params.put("province",province);
		params.put("city", city);
		params.put("county", QuYu);
		params.put("add_desc", address);
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=setaddresssave";
		client.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				Tools.closeProgressDialog();
				// Decoded with the platform default charset.
				String json = new String(responseBody);
				LogUtil.i("tag", json);
				Gson gson = new Gson();
				JsonAdvice jsonAddress = gson.fromJson(json, new TypeToken<JsonAdvice>(){}.getType());
				if (jsonAddress.getCode() == 1001) {
					// Assumes a 1001 response carries at least one list entry.
					String msg = jsonAddress.getList().get(0);
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					// 返回修改后的地址
					new_Persion.setUa_name(name);
					new_Persion.setUa_mobile(Phone_number);
					new_Persion.setUa_sex(BeforSelected + "");
					new_Persion.setUa_city(city);
					new_Persion.setUa_county(QuYu);
					new_Persion.setUa_add_desc(address);
					setResultForRequest();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				
			}
		});
	}
	
	
	/**
	 * One action carries two kinds of payload. "NEW_ADDRESS" holds a saved id (-1 when absent),
	 * which finishes the form. "city_list" is routed by REQUEST_STATU, which is static and so
	 * shared by every instance.
	 */
	class MyCityReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			Tools.closeProgressDialog();
			int id = intent.getIntExtra("NEW_ADDRESS", -1);
			if (id != -1) {
				Tools.showInfo(AddNewAddressActivity.this, "保存成功");
				new_Persion.setUa_id(id);
				setResultForRequest();
			}
			// The province list is stored without refreshing its adapter. The city list refreshes
			// its adapter and resets REQUEST_STATU to 0.
			if (REQUEST_STATU == SHENG) {
				 shengList = (List<ShengFen>) intent.getSerializableExtra("city_list");
			} else if (REQUEST_STATU == CITY) {
				cityList = (List<ShengFen>) intent.getSerializableExtra("city_list");
				UpdateCityList();
				REQUEST_STATU = 0;
			}
			
		}
		
	}
	
	 @Override
	protected void onDestroy() {
		 // Unregistered before super so no broadcast reaches a destroyed activity.
		 unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * POSTs the app-wide location's coordinates; both callers check that myLocation is non-null
	 * first. On code 1001 locationList is replaced. Other codes and failures leave the previous
	 * list unchanged.
	 */
	protected void getMessageAddress() {
		String url = "http://" + SysApplication.SERVER + "/index.php?g=MobileApi&m=User&a=GetSiteFormLatLon";
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("sitelat", SysApplication.getInstance().myLocation.getSitelat());
		params.put("sitelng",
				SysApplication.getInstance().myLocation.getSitelng());
		LogUtil.i("tag", "this is 附近小区"+params.toString());
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
				String json = new String(responseBody);
				LogUtil.i("tag", "this is 附近小区"+json);
				Gson gson = new Gson();
				JsonMyLocation jsonmyLocation = gson.fromJson(json,
						new TypeToken<JsonMyLocation>() {
						}.getType());
				if (jsonmyLocation.code == 1001) {
					locationList = (ArrayList<MyLocation>) jsonmyLocation.list;
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}
	 
	// 请求码 100 附近地址选择, 345 城市选择
	@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The area picker result sets the coordinates and QuYu; xiaoqu keeps its old value.
			if (resultCode == RESULT_OK&&requestCode==100&&data!=null) {
				Bundle extras = data.getExtras();
				LocationBean selectLocation = (LocationBean) extras
						.getSerializable("address");
				lat = selectLocation.lat;
				log = selectLocation.log;
				QuYu =  selectLocation.address;
				TV_quyu.setText(QuYu);
			} else if(requestCode==345&&resultCode==103&&data!=null) {
				JsonCityList.City cityMessage = (JsonCityList.City) data.getSerializableExtra("select_City");
				city = cityMessage.area_name;
				TV_city.setText(city);
			}
		}
			

}
