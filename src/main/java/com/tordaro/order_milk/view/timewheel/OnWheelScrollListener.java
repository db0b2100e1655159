package com.tordaro.order_milk.view.timewheel;

/**
 * Told when the user starts and ends dragging a WheelView.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
