/*
 * Parameterless request contract; any result must reach callers outside the void return.
 */
package com.tordaro.order_milk.biz;

public interface IRequestSendModels {
	
	public void getSendModels();

}
