/*
 * Wrapper for a code and a list of SendOrderList.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of Orders/getorderinfo with status 2, 3 or 4.
 */
public class JsonSendOrderList {

	public int code;
	public List<SendOrderList> list;
}
