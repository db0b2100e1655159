/*
 * Lets the user pick a delivery start date and a delivery mode, then hands both back to the
 * calling screen. onCreate fixes today's date, registers MySendModelsReceiver and only then fires
 * the network request, because the list of modes comes back later as a broadcast. That receiver
 * fills list, picks a default or stored mode and only then wires the mode picker. The date
 * defaults to three days after today unless the caller passed one, and a picked date that
 * compareTime rejects falls back to that default. The done button returns anything only once a
 * mode is known, and the chosen index is written to preferences when the activity is destroyed.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordaro.order_milk.biz.Factory;
import com.tordaro.order_milk.biz.IRequestSendModels;
import com.tordaro.order_milk.entity.SendModel;
import com.tordaro.order_milk.entity.SendModel_Json;
import com.tordaro.order_milk.util.TimeTools;
import com.tordaro.order_milk.util.Tools;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectSendModelActivity extends Activity {
	
	private TextView TV_title;
	private TextView TV_time;
	private TextView TV_type;
	private ImageView IV_back;
	protected AlertDialog ad;
	private LinearLayout LL_SelectTime;
	private LinearLayout LL_SelectType;
	/**
	 * Read once by getCurrentTime, so "today" stays fixed for the life of the activity even across
	 * midnight.
	 */
	protected Calendar c = Calendar.getInstance();
	private AlertDialog phone_ad;
	/** 选择时间的Dialog */
	private DatePickerDialog dateDialog;
	private String selectedTime;
	private String selectedSendType;
	private TimeTools TimeUtil;
	private String MoRenTime;
	private String currentTime;
	/** 当前年份 */
	private int current_Year;
	/**当前月份*/
	private int current_month;
	/** 完成按钮 */
	private ImageButton IV_BT;
	/**当前天数*/
	private int current_day;
	/** 发货到周期*/
	public List<SendModel> list;
	private ListView ListView;
	private MySendModelsReceiver receiver;
	private SendModel sendtype;
	//保留用户选择的送奶方式
	private String TYPE_TIME="TYPE_TIME";
	/**
	 * Used both as the preferences file name and as the key inside it.
	 */
	private String SEND_TYPE = "send_type";
	/**
	 * -1 means no mode chosen yet; the first successful broadcast replaces it with 0.
	 */
	private int selectIndex = -1;
	/**
	 * Day offset for the day-count dialog, kept between 3 and 30 by add_fen and jian_fen.
	 */
	private int current_tian = 3;
	//Dialog控件
	private ImageView IV_jian;
	private TextView TV_tianshu;
	private ImageView IV_add;
	private TextView TV_cancle;
	private TextView TV_sure;
	private TextView dialog_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_select_model);
		// Must run before the try block, since currentTime is the base that getFinishTime and
		// compareTime work from.
		getCurrentTime();
		// Registered before getSendModelFromNet so the reply cannot arrive unheard; onDestroy
		// unregisters it.
		receiver = new MySendModelsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dingnai.sendmodel");
		registerReceiver(receiver, filter);
		setViews();	
		try{
			selectedTime = getIntent().getStringExtra("selected_time");
			TimeUtil = new TimeTools();
			// The default start is today plus three days, also used by ErrorSelectedTime.
			MoRenTime = TimeUtil.getFinishTime(currentTime, 3);
			if(null==selectedTime||TextUtils.isEmpty(selectedTime)){
				selectedTime = MoRenTime;
			};
			TV_time.setText(selectedTime);//更新时间
			
		}catch(Exception e){			
		};
		// Returns nothing; the modes arrive asynchronously through the broadcast handled by
		// MySendModelsReceiver.
		getSendModelFromNet();
		addListener();
	}
	
	/**从网络上获得可支持的配送方式*/
	private void getSendModelFromNet() {
		Factory newInstance = new Factory();
		IRequestSendModels instance = newInstance.newGetSendModelsInstance();
		instance.getSendModels();
	}
	
	private void getCurrentTime() {
		current_Year = c.get(Calendar.YEAR);
		current_month = c.get(Calendar.MONTH);
		current_day = c.get(Calendar.DAY_OF_MONTH);
		// Month gets +1 because Calendar.MONTH counts from zero; parts carry no zero padding, the
		// same year-month-day form MyDateSetListener builds and showDateDialog splits.
		currentTime = new StringBuilder().append(current_Year)
				.append("-").append(current_month + 1).append("-").append(current_day).toString();
	}

	private void addListener(){
		IV_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SelectSendModelActivity.this.finish();
			}
		});
		IV_BT.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Taps are ignored until the receiver or the choice dialog has set sendtype.
				if(null!=sendtype)
				setResultForModel();	
			}
		});
		LL_SelectTime.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showDateDialog();
			}
		});
	}

	private void showDateDialog() {
		// Needs selectedTime to hold three dash-separated numbers; the month is turned back to the
		// zero-based form DatePickerDialog expects.
		String[] date = selectedTime.split("-");
		int year = Integer.parseInt(date[0]);
		int month = Integer.parseInt(date[1])-1;
		int day = Integer.parseInt(date[2]);
		MyDateSetListener myDateSetListener = new MyDateSetListener();
		DatePickerDialog dateDialog = new DatePickerDialog(this, myDateSetListener, year, month, day);
		dateDialog.show();
	}
	
	private void showDialogInformation(String currentTime){
		View phone_View = LayoutInflater.from(this)
				.inflate(R.layout.dialog_about_we, null);
		TextView tv_Message = (TextView) phone_View.findViewById(R.id.dialog_about_we_TV);
		TextView dialog_title = (TextView) phone_View.findViewById(R.id.dialog_about_we_title);
		dialog_title.setVisibility(View.VISIBLE);
		tv_Message.setText("感谢您使用订奶啦平台"+"\n"+"当前起送时间至少为"+currentTime);
		phone_ad = new AlertDialog.Builder(this).setView(phone_View)
		.setNegativeButton("确定", null)
		.create();
		phone_ad.show();
	}
	
	
	/**
	 * Called on every successful broadcast, so the click listener always carries the newest
	 * titles.
	 */
	private void selectSendModelListener(final String[] sendType) {
		LL_SelectType.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Each dialog starts with index 0, so the first item is pre-checked whatever
				// selectIndex holds.
				selectSendModel onclick = new selectSendModel(0,sendType);
				ad = new AlertDialog.Builder(SelectSendModelActivity.this)
						.setSingleChoiceItems(sendType, onclick.getIndex(), onclick)
						.create();
				ListView = ad.getListView();
				ad.show();
			}
		});
	}
	
	private void ErrorSelectedTime() {
		// Restores the three-day default and tells the user that date is the earliest allowed.
		selectedTime = MoRenTime;
		TV_time.setText(selectedTime);
		Log.i("tag", "2");
		Tools.showInfo(SelectSendModelActivity.this, "起送时间不能早于"+selectedTime);
	}


	private void setViews() {
		TV_title = (TextView) findViewById(R.id.top_title);
		TV_title.setText("送奶时间");
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		LL_SelectTime = (LinearLayout) findViewById(R.id.selected_LL_send_time);
		TV_time = (TextView) findViewById(R.id.selected_TV_time);
		LL_SelectType = (LinearLayout) findViewById(R.id.selected_LL_send_Type);
		TV_type = (TextView) findViewById(R.id.select_TV_TYPE);
		IV_BT = (ImageButton) findViewById(R.id.Order_View_IB_sendModel);
	}

	/**
	 * The date goes out under both "selected_time" and "current_order_time"; the SendModel rides
	 * as an extra, so it must be Serializable or Parcelable; result code 103.
	 */
	private void setResultForModel() {
		Intent intent = new Intent();
		intent.putExtra("selected_time", selectedTime);
		intent.putExtra("selected_send_type", sendtype);
		intent.putExtra("current_order_time", selectedTime);
		setResult(103, intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.select_model, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Saved before unregistering; selectIndex is still -1 if no broadcast succeeded.
		saveSelectSendType();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	/**加入用户选择的发货周期*/
	private void saveSelectSendType() {
		SharedPreferences preference = getSharedPreferences(SEND_TYPE, MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(SEND_TYPE, selectIndex);
		editor.commit();
	}
	
	class MyDateSetListener implements DatePickerDialog.OnDateSetListener{
		public void onDateSet(DatePicker arg0, int year, int month, int day) {
			// Rebuilds the date in the same form as currentTime; when compareTime returns false
			// the choice is replaced by the default.
			selectedTime = new StringBuilder().append(year).append("-").append(month+1).append("-").append(day).toString();
			boolean back = TimeUtil.compareTime(currentTime, selectedTime);
			Log.i("tag", "1");
			if(back) {
				TV_time.setText(selectedTime);
				Log.i("tag", "1");
			}else{
				ErrorSelectedTime();
			}
		}
	}
	
	/*接收初始化广播接收器*/
	class MySendModelsReceiver extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			SendModel_Json sendModelsObj = (SendModel_Json) intent.getSerializableExtra("sendModels");
			//获取请求code
			int code = sendModelsObj.getCode();
			// list is replaced even on a failed reply, and the choice dialog indexes into it
			// directly.
			list = sendModelsObj.getList();
			//如果code是成功
			if (code == 1001&&null!=list&&list.size()!=0) {
				//创建一个集合存放配送模式
				List<String> SList = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					SendModel sendModel = list.get(i);
					SList.add(sendModel.getTitle());
				}
				String [] sendType = SList.toArray(new String[]{});
				// The first reply picks item 0; later replies reapply the stored index only while
				// it is in range, otherwise sendtype keeps its old value.
				if(selectIndex==-1){
					sendtype = list.get(0);
					//将初始化发货周期保存到选择的地方
					selectIndex = 0;
					TV_type.setText(sendtype.getTitle());
				}else if(selectIndex<list.size()){
					sendtype = list.get(selectIndex);
					TV_type.setText(sendtype.getTitle());
				}
				selectSendModelListener(sendType);
			}
		}
	}
	
	/*获得用户选择的配送方式 */
	class selectSendModel implements DialogInterface.OnClickListener{
		private int Index;
		private String[] sendTypes;
		
		public selectSendModel(int select, String[] strings) {
			this.Index = select;
			this.sendTypes = strings;
		};
		
		public int getIndex() {
			return Index;
		}

		public void setIndex(int index) {
			Index = index;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			setIndex(which);
			selectedSendType = sendTypes[which];
			sendtype = list.get(which);
			TV_type.setText(selectedSendType);
			selectIndex=which;
			ad.cancel();
		}

	}
	
	/**
	 * The dialog is shown before its views are bound, then its buttons get listeners.
	 */
	private void showSelectFenDialog() {
		View orderView = LayoutInflater.from(this).inflate(R.layout.dialog_order_fenshu, null);
		ad = new AlertDialog
				.Builder(this)
				.setView(orderView)
				.create();
		ad.show();
		setDialogViews(orderView);
		addDialogListener();
	}
	
	protected void setDialogViews(View v){
		IV_jian = (ImageView) v.findViewById(R.id.dialog_order_fenshu_IV_jian);
		TV_tianshu = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV);
		TV_tianshu.setText(""+current_tian);
		IV_add = (ImageView)v.findViewById(R.id.dialog_order_fenshu_IV_ADD);
		TV_cancle = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV_Cancle);
		TV_sure = (TextView)v.findViewById(R.id.dialog_order_fenshu_TV_Sure);
		dialog_title = (TextView) v.findViewById(R.id.title_dialog);
		dialog_title.setText("几天后开始配送？");
	}
	
	protected void addDialogListener() {
		DialogOnclickListener listener = new DialogOnclickListener();
		IV_jian.setOnClickListener(listener);
		IV_add.setOnClickListener(listener);
		TV_cancle.setOnClickListener(listener);
		TV_sure.setOnClickListener(listener);
	}
	/**加*/
	private void add_fen() {
		if(current_tian<30){
			current_tian++;
		}
		TV_tianshu.setText(String.valueOf(current_tian));
	}
	//按天数计算起送时间
	public void upDateCurrentTime(int current_tian){
		TimeTools timeTools = new TimeTools();
		// Recomputes the start date as today plus the chosen days; with a floor of 3 it is never
		// before the default, so compareTime is not consulted.
		selectedTime = timeTools.getFinishTime(currentTime, current_tian);
		TV_time.setText(selectedTime);
	}
	
	/**减*/
	public void jian_fen() {
		// The floor of 3 matches the default offset used in onCreate.
		if(current_tian>3){
			current_tian--;
		}
		TV_tianshu.setText(String.valueOf(current_tian));
	}
	
	class DialogOnclickListener implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_order_fenshu_IV_jian:
				jian_fen();
				break;
			case R.id.dialog_order_fenshu_IV_ADD:
				add_fen();
				break;
			case R.id.dialog_order_fenshu_TV_Cancle:
				ad.cancel();
				break;
			case R.id.dialog_order_fenshu_TV_Sure:
				upDateCurrentTime(current_tian);
				ad.cancel();
				break;
			default:
				break;
			}
		}
	}

}
