/*
 * Contract for submitting an order built from caller-supplied request parameters.
 */
package com.tordaro.order_milk.biz;

import com.loopj.android.http.RequestParams;

public interface ICommitOrderForNet {
	
	void getCreateOrderFromNet(RequestParams params);
}
