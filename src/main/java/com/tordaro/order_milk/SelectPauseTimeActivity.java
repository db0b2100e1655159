/*
 * Lets the user pick a pause date and a resume date in date dialogs, keeping both as unpadded
 * year-month-day strings. On open, today is built from a Calendar taken when the activity was
 * created. The default pause date is derived from today with TimeTools.getFinishTime, and the
 * default resume date from that. currentSelect records which row opened the dialog, and the shared
 * MyDateSetListener uses it to choose which date to set. A pick is kept only if
 * TimeUtil.compareTime accepts it against today; otherwise pause reverts to its default and resume
 * is cleared.
 */
package com.tordaro.order_milk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.order_milk.util.TimeTools;
import com.tordaro.order_milk.util.Tools;

import java.util.Calendar;

/**
 * 
 * @ClassName: SelectPauseTimeActivity
 * @Description: 选择暂停时间
 */
public class SelectPauseTimeActivity extends Activity implements View.OnClickListener {
	private LinearLayout LL_pauseTime;//暂停时间LinearLayout
	private LinearLayout LL_startTime;//继续时间LinearLayout
	private TextView TV_pauseTime;//暂停时间
	private TextView TV_startTime;//继续时间
	private String currentTime;//当前时间
	private ImageView IV_back;
	private String pauseTime;//暂停时间
	private String startTime;//继续时间
	private String MoRenpauseTime;//默认暂停时间
	//TimeTool
	private TimeTools TimeUtil;
	//暂停标识
	private int Pause = 1223;
	//继续标识
	private int Start = 1234;
	//记录当前选中
	private int currentSelect;
	/**
	 * Read once when the activity is created, so today stays fixed for the activity's life even if
	 * it stays open past midnight.
	 */
	protected Calendar c = Calendar.getInstance();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pause_time);
		setTitle();
		setViews();
		//获取当前系统时间
		getCurrentTime();
		//更新界面
		upDateViews();
	}
	
	/**
	 * 更新界面
	 */
	private void upDateViews() {
		
		// onDateSet depends on TimeUtil, so this must run before any dialog can be answered. The
		// default pause date is shown at once, while the default resume date is only stored and
		// its text view is not filled here.
		TimeUtil = new TimeTools();
		//设置默认时间
		MoRenpauseTime = TimeUtil.getFinishTime(currentTime,3);
		pauseTime = MoRenpauseTime;
		TV_pauseTime.setText(pauseTime);
		startTime = TimeUtil.getFinishTime(MoRenpauseTime, 3);
	}

	/**
	 * 获取当前系统时间
	 */
	private void getCurrentTime() {
		int current_Year = c.get(Calendar.YEAR);
		int current_month = c.get(Calendar.MONTH);
		int current_day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so 1 is added. Parts are not zero-padded, so month index 0
		// with day 5 gives the month and day parts 1 and 5.
		currentTime = new StringBuilder().append(current_Year).append("-").append((current_month+1)).append("-").append(current_day).toString();
	}

	/**
	 * 设置控件
	 */
	private void setViews() {
		LL_pauseTime = (LinearLayout) findViewById(R.id.selected_LL_pause_time);
		LL_startTime = (LinearLayout) findViewById(R.id.selected_LL_start_time);
		TV_pauseTime = (TextView) findViewById(R.id.selected_TV_pausetime);
		TV_startTime = (TextView) findViewById(R.id.selected_TV_starttime);
		LL_pauseTime.setOnClickListener(this);
		LL_startTime.setOnClickListener(this);
	}
	
	/**
	 * 设置 标题
	 */
	private void setTitle() {
		IV_back = (ImageView) findViewById(R.id.ImageView_back);
		((TextView)findViewById(R.id.top_title)).setText("暂停选择");
		IV_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		//点击 返回
		case R.id.ImageView_back:
			this.finish();
			break;
		//点击  暂停时间
		case R.id.selected_LL_pause_time:
			//记录当前点击
			currentSelect = Pause;
			//弹出日历对话框
			showDateDialog(pauseTime);
			break;
		//点击  继续时间
		case R.id.selected_LL_start_time:
			//记录当前点击
			currentSelect = Start;
			//弹出日历对话框
			showDateDialog(TextUtils.isEmpty(startTime) ? pauseTime : startTime);
			break;
		}
		
	}
	
	private void showDateDialog(String time) {
		// Expects three numeric parts split on '-'. An empty resume date could not be parsed,
		// which is why the resume row opens on pauseTime in that case. The month is reduced by one
		// because DatePickerDialog takes months 0 to 11.
		String[] timeArray = time.split("-");
		int year = Integer.parseInt(timeArray[0]);
		int month = Integer.parseInt(timeArray[1])-1;
		int day = Integer.parseInt(timeArray[2]);
		MyDateSetListener listener = new MyDateSetListener();
		//参照activity、初始年，初始月（0-11）、初始日
		DatePickerDialog dateDialog = new DatePickerDialog(this, listener, year, month, day);
		dateDialog.show();
	}

	/**
	 * 自定义listener
	 * @ClassName: MyDateSetListener 
	 * @Description: 自定义日期设置监听
	 */
	class MyDateSetListener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// onClick recorded currentSelect just before opening the dialog, so it tells which
			// date this pick belongs to.
			if (currentSelect == Pause) {
				pauseTime = new StringBuilder().append(year).append("-").append(month+1).append("-").append(day).toString();
				//判断 选择的时间是否合理
				boolean back = TimeUtil.compareTime(currentTime, pauseTime);
				if (back) {
					//显示暂停时间
					TV_pauseTime.setText(pauseTime);
				}else {
					pauseTime = MoRenpauseTime;
					ErrorSelectedTime(pauseTime);
				}
			}else if (currentSelect == Start){
				startTime = new StringBuilder().append(year).append("-").append(month+1).append("-").append(day).toString();
				//判断 选择的时间是否合理
				boolean back = TimeUtil.compareTime(currentTime, startTime);
				if (back) {
					//显示继续时间
					TV_startTime.setText(startTime);
				}else {
					startTime = "";
					ErrorSelectedTime(startTime);
				}
			}
		}
	}
	/**
	 * 错误时间 处理
	 * @param string
	 */
	private void ErrorSelectedTime(String string) {
		//显示时间已被重置
		if (currentSelect == Pause) {
			TV_pauseTime.setText(string);
		}else if (currentSelect == Start){
			TV_startTime.setText(string);
		}
		// The message names the reset value, so it appears only for a rejected pause date. A
		// rejected resume date just has its text cleared, with no message.
		if (!TextUtils.isEmpty(string)) {
			Tools.showInfo(this, "所选时间不能早于"+string);
		}
	}
}
