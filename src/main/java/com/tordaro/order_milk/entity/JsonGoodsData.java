/*
 * Serializable answer wrapper holding a code and a page of GoodsData items.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Orders/getgoodsinfo (by brand b_id and page).
 */
public class JsonGoodsData implements Serializable {

	private int code;
	private List<GoodsData> list;

	public int getCode() {
		return code;
	}

	public List<GoodsData> getList() {
		return list;
	}
}
