/*
 * Contract for fetching the order list using caller-supplied request parameters.
 */
package com.tordaro.order_milk.biz;

import com.loopj.android.http.RequestParams;

public interface IGetOrderList {

	void getOrderList(RequestParams params);
}
