/*
 * Serializable answer wrapper: msg explains the outcome, and list carries the OrderMessage for one
 * order.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * Answer of Orders/getorderdefault (o_id).
 */
public class JsonOrderMessage implements Serializable {

	private int code;
	private String msg;
	private OrderMessage list;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public OrderMessage getList() {
		return list;
	}
}
