/*
 * Answer wrapper holding a code and one GoodsMessageListing.
 */
package com.tordaro.order_milk.entity;

/**
 * Answer of Goods/getgoodsdetail.
 */
public class JsonGoodsMessage {

	private int code;
	private GoodsMessageListing list;

	public int getCode() {
		return code;
	}

	public GoodsMessageListing getList() {
		return list;
	}
}
