/*
 * Contract for requesting a milk list with caller-supplied request parameters.
 */
package com.tordaro.order_milk.biz;

import com.loopj.android.http.RequestParams;

public interface IMilkSelect {
	
	public void RequestMilkList(RequestParams params);
}
