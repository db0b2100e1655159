package com.tordaro.order_milk.view.timewheel;

import java.util.Locale;

/**
 * The items of a WheelView: the numbers minValue..maxValue, each written with format.
 */
public class NumericWheelAdapter {
	private final int minValue, maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? String.format(Locale.US, format, minValue + index) : null;
	}

	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}
}
