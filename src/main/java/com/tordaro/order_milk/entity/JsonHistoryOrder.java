/*
 * Wrapper for a code and a list of HistoryOrder.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of User/getHistoryOrders.
 */
public class JsonHistoryOrder {

	public int code;
	public List<HistoryOrder> list;
}
