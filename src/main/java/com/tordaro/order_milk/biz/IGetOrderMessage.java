/*
 * Contract for an order-message request driven by caller-supplied request parameters.
 */
package com.tordaro.order_milk.biz;

import com.loopj.android.http.RequestParams;

public interface IGetOrderMessage {
	
	 void getOrderMessage(RequestParams params);
}
