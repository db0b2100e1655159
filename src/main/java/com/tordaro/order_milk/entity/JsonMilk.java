/*
 * Answer wrapper holding a code and a list of Milk items.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of Goods/getgoodsinfo (is_hot, content).
 */
public class JsonMilk {

	private int code;
	private List<Milk> list;

	public int getCode() {
		return code;
	}

	public List<Milk> getList() {
		return list;
	}
}
