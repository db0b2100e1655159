/*
 * Serializable wrapper that holds the detailed goods item in `data`.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * The list of Goods/getgoodsdetail: the goods in detail.
 */
public class GoodsMessageListing implements Serializable {

	private GoodsData data;

	public GoodsData getData() {
		return data;
	}
}
