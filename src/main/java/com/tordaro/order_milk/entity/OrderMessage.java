package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The list of Orders/getorderdefault: an order with its goods; qnum is the amount of the
 * voucher used (the order's own qnum is the voucher's id).
 */
public class OrderMessage implements Serializable {

	private OrderEntityNew currentorder;
	private List<GoodsData> goods;
	private int qnum;

	public OrderEntityNew getCurrentorder() {
		return currentorder;
	}

	public List<GoodsData> getGoods() {
		return goods;
	}

	public int getQnum() {
		return qnum;
	}
}
