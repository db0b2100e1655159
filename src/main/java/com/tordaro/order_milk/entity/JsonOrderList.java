/*
 * Serializable answer wrapper holding a code and a list of OrderEntityNew orders.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Orders/getorderinfo for unpaid orders (status 1).
 */
public class JsonOrderList implements Serializable {

	private int code;
	private List<OrderEntityNew> list;

	public int getCode() {
		return code;
	}

	public List<OrderEntityNew> getList() {
		return list;
	}
}
