/*
 * Wrapper for a code and a message.
 */
package com.tordaro.order_milk.entity;

/**
 * Answer of Orders/pauseDispatch, startDispatch and upstartDispatch.
 */
public class JsonZanTing {

	public int code;
	public String msg;
}
