/*
 * Contract for fetching one page of the PinPai list.
 */
package com.tordaro.order_milk.biz;

public interface ISelectedPinPai {
	
	public void getPinPaiList(int page);
}
