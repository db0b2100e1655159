/*
 * Contract for a pay-order request driven by caller-supplied request parameters.
 */
package com.tordaro.order_milk.biz;

import com.loopj.android.http.RequestParams;

public interface IToPayOrder {
	
	 void toPayOrder(RequestParams requestParams);
}
