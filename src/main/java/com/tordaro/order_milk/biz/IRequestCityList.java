/*
 * Contract for fetching a city list for the given c_pid value.
 */
package com.tordaro.order_milk.biz;

public interface IRequestCityList {
	
	public void getCityList(int c_pid);
}
