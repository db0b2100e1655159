/*
 * Serializable answer wrapper: msg explains the outcome, and list carries the new OrderTotle.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * Answer of Orders/setorders: the new order with its goods.
 */
public class JsonOrderTotle implements Serializable {

	private int code;
	private String msg;
	private OrderTotle list;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public OrderTotle getList() {
		return list;
	}
}
