/*
 * Contract for listing addresses for the given c_id value.
 */
package com.tordaro.order_milk.biz;

public interface IRequestMyAddress {

	public void getMyAddressListing(int c_id);
}
