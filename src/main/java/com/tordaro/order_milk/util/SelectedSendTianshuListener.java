/*
 * Keeps one order count for a screen and mirrors every change into TV_show_tianshu. The minus and
 * plus buttons step the count between 10 and 365, while the four preset buttons jump it to 30, 60,
 * 90 or 365, or return it to 30 when the active preset is clicked again. The preset TextViews
 * behave as a single-choice group through their selected state, with currentIndex recording the
 * one last switched on. getTianshu lets the caller read the final count.
 */
package com.tordaro.order_milk.util;

import android.view.View;
import android.widget.TextView;

import com.tordaro.order_milk.R;

public class SelectedSendTianshuListener implements View.OnClickListener{
	
	/**
	 * Starts at 30 and is written to the display in the constructor, so the screen shows a value
	 * before any click.
	 */
	private int order_milk_tian = 30;
	private int currentIndex = 0;
	private int selectedIndex;
private TextView TV_show_tianshu;
private TextView[] textViews;
	
	/**
	 * textViews must hold the four preset views in the order one month, two months, three months,
	 * half year, because the click handler indexes them with 0 to 3.
	 */
	public SelectedSendTianshuListener(TextView[] textViews,
			TextView TV_show_tianshu) {
		super();
		this.textViews = textViews;
		this.TV_show_tianshu = TV_show_tianshu;
		TV_show_tianshu.setText(order_milk_tian+"");
	}

	public void onClick(View v) {
		// Each case lists an id from both the quick-order layout and the dialog or renewal layout,
		// so one listener can serve either screen; other ids fall to default and are ignored.
		switch (v.getId()) {
		case R.id.faster_order_IV_jian:
		case R.id.xudan_IV_jian:
			// 减天数
			jianTianShu();
			TV_show_tianshu.setText(order_milk_tian+"");
			break;
		case R.id.faster_order_IV_Add:
		case R.id.xudan_IV_add:
			// 加天数
			addTianShu();
			TV_show_tianshu.setText(order_milk_tian+"");
			break;
		case R.id.faster_order_TV_OneMonth:
		case R.id.sending_dialog_OneMonth:
			// 一个月
			selectedIndex = 0;
			getMonthDay(selectedIndex);
			break;
		case R.id.faster_order_TV_TwoMonth:
		case R.id.sending_dialog_TwoMonth:
			selectedIndex = 1;
			getMonthDay(selectedIndex);
			// 两个月
			break;
		case R.id.faster_order_TV_ThreeMonth:
		case R.id.sending_dialog_ThreeMonth:
			selectedIndex = 2;
			getMonthDay(selectedIndex);
			// 三个月
			break;
		case R.id.faster_order_TV_HalfYear:
		case R.id.sending_dialog_Half_Year:
			// 至少半年
			selectedIndex = 3;
			getMonthDay(selectedIndex);
			break;
		default:
			break;
		}
	}
	private void addTianShu() {
		// Growth stops at 365: at 365 another click leaves the count unchanged.
		if (order_milk_tian < 365) {
			order_milk_tian++;
		} else if (order_milk_tian == 356) {
			order_milk_tian = 365;
		}
	}

	private void jianTianShu() {
		// The floor is 10: at 10 a click leaves the count unchanged.
		if (order_milk_tian > 10) {
			order_milk_tian--;
		} else if (order_milk_tian == 10) {
			order_milk_tian = 10;
		}
	}

	private void getMonthDay(int index) {
		// Clicking the preset that is already selected deselects it and puts the count back to 30
		// rather than keeping that preset's value.
		if(textViews[selectedIndex].isSelected()){
			textViews[selectedIndex].setSelected(false);
			order_milk_tian = 30;
			TV_show_tianshu.setText(order_milk_tian+"");
		}else{
			textViews[selectedIndex].setSelected(true);
			switch (selectedIndex) {
			case 0:
				order_milk_tian = 30;
				break;
			case 1:
				order_milk_tian = 60;
				break;
			case 2:
				order_milk_tian = 90;
				break;
			case 3:
				order_milk_tian = 365;
				break;
			default:
				break;
			}
			TV_show_tianshu.setText(order_milk_tian+"");
			// Clears the previously chosen preset so that only one stays highlighted. For example,
			// moving from one month (0) to three months (2) deselects view 0 and stores 2.
			if(selectedIndex != currentIndex){
				textViews[currentIndex].setSelected(false);
				currentIndex = selectedIndex;
			}
		}
		
	}
	
	public int getTianshu(){
		return order_milk_tian;
	}
}
