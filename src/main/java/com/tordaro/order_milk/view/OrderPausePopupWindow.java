/*
 * A bottom popup with year, month and day wheels for choosing a date to pause or resume
 * deliveries, depending on flag. The constructor inflates the layout. getData then picks a base
 * date (today or the parsed pauseTime), setTime turns it into min/max ranges for each wheel, and
 * setTimerPicker builds adapters that open on the earliest allowed date. When a wheel stops
 * scrolling, WheelScrollListener narrows or widens the ranges of the wheels after it through these
 * shared fields. Confirm formats the selection as year-month-day and passes it to the activity.
 */
package com.tordaro.order_milk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordaro.order_milk.R;
import com.tordaro.order_milk.act.OrderPauseSettingActivity;
import com.tordaro.order_milk.util.TimeTools;
import com.tordaro.order_milk.view.timewheel.NumericWheelAdapter;
import com.tordaro.order_milk.view.timewheel.OnWheelScrollListener;
import com.tordaro.order_milk.view.timewheel.WheelView;

import java.util.Calendar;

/**
 * order内暂停配送日期选择部分
 */
public class OrderPausePopupWindow extends PopupWindow implements View.OnClickListener {
	private View view;

	private OrderPauseSettingActivity mActivity;

    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;

    private TextView tvCancel;
    private TextView tvSure;

    private NumericWheelAdapter adaptery;
	private NumericWheelAdapter adapterd;
	private NumericWheelAdapter adapterm;

    // flag: 1==暂停, 2==恢复
    private int minYear, maxYear, minMonth, maxMonth, minDay, maxDay;
    /**
     * Base date that setTime is rerun with when the first year, or the first year and first month,
     * is selected again, which brings the earliest-date limit back.
     */
    private int mYear, mMonth, mDay;
    private int day, month, year;// 通过wheel循环滚动的时间
    private Calendar calendar = Calendar.getInstance();
    private long strLong;
    private String newDate, pauseTime, recoveryTime;
    /**
     * Number of days in the base date's month, used to tell whether base day + 3 spills into the
     * next month.
     */
    private int numDay;
    private int flag;

    public OrderPausePopupWindow(OrderPauseSettingActivity mActivity,
            String pauseTime, String recoveryTime, int flag) {
        this.pauseTime = pauseTime;
        this.recoveryTime = recoveryTime;
        this.mActivity = mActivity;
        this.flag = flag;
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_order_pause_select_time, null);
        tvCancel = (TextView) view
                .findViewById(R.id.tv_order_pause_select_cancel);
        tvSure = (TextView) view.findViewById(R.id.tv_order_pause_select_sure);
        wheelYear = (WheelView) view.findViewById(R.id.timer_year);
        wheelMonth = (WheelView) view.findViewById(R.id.timer_month);
        wheelDay = (WheelView) view.findViewById(R.id.timer_day);
        setListener();
        getData();
        // Dims the whole activity window to 70% opacity behind the popup.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗口的背景
        setBackgroundDrawable(dw);
    }

    private void setListener() {
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    private void getData() {
        // flag 1 (pause): the base date is today when neither time is set, or the stored pauseTime
        // when one exists; with only recoveryTime set, year, month and day stay 0.
        if (flag == 1) {
            if (TextUtils.isEmpty(pauseTime) && TextUtils.isEmpty(recoveryTime)) {
                mYear = year = calendar.get(Calendar.YEAR);

                mMonth = month = calendar.get(Calendar.MONTH) + 1;

                mDay = day = calendar.get(Calendar.DAY_OF_MONTH);

            } else if (!TextUtils.isEmpty(pauseTime)) {
                String[] derTimes = dates(pauseTime);
                mYear = year = Integer.parseInt(derTimes[0]);
                mMonth = month = Integer.parseInt(derTimes[1]);
                mDay = day = Integer.parseInt(derTimes[2]);
            }
        } else if (flag == 2) {
            // flag 2 (resume): the base date is today when a pauseTime exists; otherwise the date
            // fields stay 0 and setTime leaves every range at 0.
            if (!TextUtils.isEmpty(pauseTime)) {
                mYear = year = calendar.get(Calendar.YEAR);

                mMonth = month = calendar.get(Calendar.MONTH) + 1;

                mDay = day = calendar.get(Calendar.DAY_OF_MONTH);
            }
        }

        // setTime must run before setTimerPicker, because the adapters are built from the ranges
        // it computes.
        setTime(year, month, day);
        setTimerPicker();
    }

    private String[] dates(String str) {
        // Expects yyyy-MM-dd. getData reads parts 0, 1 and 2 as year, month and day, so a string
        // with fewer parts throws ArrayIndexOutOfBoundsException and a non-numeric part throws
        // NumberFormatException.
        String[] date = str.split("-");
        return date;
    }

    // 初始化日期控件
    private void setTimerPicker() {

        // Each adapter lists min..max inclusive, so item 0 is always the minimum value; the year
        // wheel reaches up to 1000 years ahead.
        adaptery = new NumericWheelAdapter(minYear, maxYear, "%04d");
        wheelYear.setAdapter(adaptery);
        wheelYear.setLabel("年");
        wheelYear.setCyclic(false);
        wheelYear.addScrollingListener(new WheelScrollListener(1));
        adapterm = new NumericWheelAdapter(minMonth, maxMonth, "%02d");
        wheelMonth.setAdapter(adapterm);
        wheelMonth.setLabel("月");
        wheelMonth.setCyclic(false);
        wheelMonth.addScrollingListener(new WheelScrollListener(2));

        adapterd = new NumericWheelAdapter(minDay, maxDay, "%02d");
        wheelDay.setAdapter(adapterd);
        wheelDay.setLabel("日");
        wheelDay.setCyclic(false);
        wheelDay.addScrollingListener(new WheelScrollListener(3));

        // 设置当前的显示的年月日
        wheelYear.setCurrentItem(0);
        wheelMonth.setCurrentItem(0);
        wheelDay.setCurrentItem(0);
    }

    private void setTime(int year, int month, int day) {
        // With no pause date yet, the earliest choice is three days after the base date. Example:
        // 2024-01-10 gives days 13..31 of January, months 1..12 and years 2024..3024.
        if (flag == 1 && TextUtils.isEmpty(pauseTime)) {
            numDay = getNum(year, month);
            if (day + 3 <= numDay) {
                minDay = day + 3;
                maxDay = getNum(year, month);
                minMonth = month;
                maxMonth = 12;
                minYear = year;
                maxYear = year + 1000;
            } else {
                // Base day + 3 runs past the month's end, so the minimum moves into the next
                // month. Example: 2024-01-30 gives 33 - 31 = February 2, with days up to 29
                // because 2024 is a leap year; from December 30 the minimum becomes January 2 of
                // the next year.
                if (month + 1 > 12) {
                    minDay = day + 3 - numDay;
                    maxDay = getNum(year + 1, 1);
                    minMonth = 1;
                    maxMonth = 12;
                    minYear = year + 1;
                    maxYear = year + 1000 + 1;
                } else {
                    minDay = day + 3 - numDay;
                    maxDay = getNum(year, month + 1);
                    minMonth = month + 1;
                    maxMonth = 12;
                    minYear = year;
                    maxYear = year + 1000;
                }
            }

        } else if (flag == 1 && !TextUtils.isEmpty(pauseTime)) {

            // The pause date's value is divided by 1000 like currentTimeMillis, so both sides are
            // compared in seconds.
            long now = System.currentTimeMillis() / 1000;
            long dateTime = TimeTools.getLongTime(pauseTime);
            long date = dateTime / 1000;

            // Within two days (172800 seconds) either side of now, min equals max on all three
            // wheels, so they are locked to the stored pause date alone.
            if (Math.abs(date - now) <= 86400 * 2) {
                minDay = day ;
                maxDay = day ;
                minMonth = month;
                maxMonth = month;
                minYear = year;
                maxYear = year;
            } else {
                // Otherwise the choice restarts from today + 3 as in the first branch, and the
                // base date fields move to today, so later resets on scroll also start from today.
                int getYear = calendar.get(Calendar.YEAR);
                mYear = getYear;
                int getMonth = calendar.get(Calendar.MONTH) + 1;
                mMonth = getMonth;
                int getDay = calendar.get(Calendar.DAY_OF_MONTH);
                mDay = getDay;
                numDay = getNum(getYear, getMonth);
                if ((getDay + 3) <= numDay) {
                    minDay = getDay + 3;
                    maxDay = getNum(getYear, getMonth);
                    minMonth = getMonth;
                    maxMonth = 12;
                    minYear = getYear;
                    maxYear = getYear + 1000;
                } else {
                    if (getMonth + 1 > 12) {
                        minDay = getDay + 3 - numDay;
                        maxDay = getNum(getYear + 1, 1);
                        minMonth = 1;
                        maxMonth = 12;
                        minYear = getYear + 1;
                        maxYear = getYear + 1000 + 1;
                    } else {
                        minDay = getDay + 3 - numDay;
                        maxDay = getNum(getYear, getMonth + 1);
                        minMonth = getMonth + 1;
                        maxMonth = 12;
                        minYear = getYear;
                        maxYear = getYear + 1000;
                    }
                }
            }

        } else if (flag == 2 && !TextUtils.isEmpty(pauseTime)) {

            // Here year, month and day are today, set in getData, and the same today + 3 rule
            // applies. The December case lists January days 1..31 directly and years up to year +
            // 1001.
            numDay = getNum(year, month);
            if (day + 3 <= numDay) {
                minDay = day + 3;
                maxDay = getNum(year, month);
                minMonth = month;
                maxMonth = 12;
                minYear = year;
                maxYear = year + 1000;
            } else {
                if (month + 1 > 12) {
                    minDay = day + 3 - numDay;
                    maxDay = 31;
                    minMonth = 1;
                    maxMonth = 12;
                    minYear = year + 1;
                    maxYear = year + 1001;
                } else {
                    minDay = day + 3 - numDay;
                    maxDay = getNum(year, month + 1);
                    minMonth = month + 1;
                    maxMonth = 12;
                    minYear = year;
                    maxYear = year + 1000;
                }
            }

        }
    }

    /**
     * 有的月有30天，有的月有31天，还有2月会有闰年，返回相应的天数
     *
     * @param month 选中的月份
     * @param year  选中的年份
     * @return the days of that month
     */
    private int getNum(int year, int month) {
        // Months 1, 3, 5, 7, 8, 10 and 12 have 31 days and 4, 6, 9 and 11 have 30. February has 29
        // only in a Gregorian leap year (divisible by 4 but not 100, or divisible by 400): 2024
        // and 2000 give 29, while 1900 and 2023 give 28.
        boolean bigMonth = month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12;
        int littleFebruary = 28;
        if (bigMonth) {// 大月日数为 31
            return 31;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        } else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            // 闰年的2月为 29天
            return littleFebruary + 1;
        }

        return littleFebruary;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_pause_select_cancel:
                this.dismiss();
                break;
            case R.id.tv_order_pause_select_sure:
                // Reads the label at each wheel's current position, so the result lies inside the
                // ranges that were last set.
                String itemY = adaptery.getItem(wheelYear
                        .getCurrentItem());
                String itemM = adapterm.getItem(wheelMonth
                        .getCurrentItem());
                String itemD = adapterd.getItem(wheelDay
                        .getCurrentItem());
                // Pads month and day to two digits, e.g. "3" becomes "03", so the activity
                // receives a string like 2024-03-05.
                if (itemM.length() < 2) {
                    itemM = "0" + itemM;
                }
                if (itemD.length() < 2) {
                    itemD = "0" + itemD;
                }
                newDate = itemY + "-" + itemM + "-" + itemD;
                // The activity gets the date before the popup is dismissed; cancel dismisses
                // without calling it.
                mActivity.setTextViewDateByPopup(newDate);
                this.dismiss();
                break;
        }
    }

    /**
     * index says which wheel this listener watches: 1 year, 2 month, 3 day. A change to the year
     * or month wheel rebuilds the wheels after it.
     */
    class WheelScrollListener implements OnWheelScrollListener {
        public int index;

        public WheelScrollListener(int index) {
            this.index = index;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            @SuppressWarnings("unused")
            String wheelY = String.valueOf(year);
            @SuppressWarnings("unused")
            String wheelm = String.valueOf(month);
            @SuppressWarnings("unused")
            String wheel_d = String.valueOf(day);

            // Year wheel: at item 0 (the earliest year) setTime recomputes the base-date limits.
            // Any later year allows months 1..12 and days 1..31 until the month wheel is moved.
            // The month and day wheels then get new adapters and go back to their first item.
            if (index == 1) {
                String itemY = adaptery
                        .getItem(wheelYear.getCurrentItem());
                year = Integer.parseInt(itemY);

                if (wheelYear.getCurrentItem() == 0) {
                    setTime(mYear, mMonth, mDay);
                } else {
                    minDay = 1;
                    maxDay = 31;
                    minMonth = 1;
                    maxMonth = 12;
                }
                adapterm = new NumericWheelAdapter(minMonth, maxMonth,
                        "%02d");
                wheelMonth.setAdapter(adapterm);
                wheelMonth.setLabel("月");
                wheelMonth.setCyclic(false);
                wheelMonth.addScrollingListener(new WheelScrollListener(2));
                adapterd = new NumericWheelAdapter(minDay, maxDay, "%02d");
                wheelDay.setAdapter(adapterd);
                wheelDay.setLabel("日");
                wheelDay.setCyclic(false);
                wheelDay.addScrollingListener(new WheelScrollListener(3));
                wheelMonth.setCurrentItem(0);
                wheelDay.setCurrentItem(0);
            } else if (index == 2) {
                String itemY = adaptery
                        .getItem(wheelYear.getCurrentItem());
                String itemM = adapterm.getItem(wheelMonth
                        .getCurrentItem());
                year = Integer.parseInt(itemY);
                month = Integer.parseInt(itemM);
                // Only the first year together with the first month keeps the earliest-date limit.
                // Otherwise days run from 1 to the length of the chosen month, e.g. February 2025
                // gives 1..28.
                if (wheelYear.getCurrentItem() == 0
                        && wheelMonth.getCurrentItem() == 0) {
                    setTime(mYear, mMonth, mDay);
                } else {
                    minDay = 1;
                    maxDay = getNum(year, month);
                }
                adapterd = new NumericWheelAdapter(minDay, maxDay, "%02d");
                wheelDay.setAdapter(adapterd);
                wheelDay.setLabel("日");
                wheelDay.setCyclic(false);
                wheelDay.addScrollingListener(new WheelScrollListener(3));
                wheelDay.setCurrentItem(0);
            } else {
                String itemY = adaptery
                        .getItem(wheelYear.getCurrentItem());
                String itemM = adapterm.getItem(wheelMonth
                        .getCurrentItem());
                String itemD = adapterd.getItem(wheelDay.getCurrentItem());
                day = Integer.parseInt(itemD);

            }

        }
    }
}
