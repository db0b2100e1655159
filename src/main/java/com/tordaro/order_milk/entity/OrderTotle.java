/*
 * Pairs one OrderEntityNew with its list of GoodsData and an is_first int, each set and returned
 * as given through plain getters and setters.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

public class OrderTotle implements Serializable
{
	private OrderEntityNew orders;
	
	/**
	 * Independent of orders.is_first; neither setter updates the other.
	 */
	private int is_first;
	
	public int getIs_first() {
		return is_first;
	}

	public void setIs_first(int is_first) {
		this.is_first = is_first;
	}

	private List<GoodsData> order_goods;

	public List<GoodsData> getOrder_goods() {
		return order_goods;
	}

	public void setOrder_goods(List<GoodsData> order_goods) {
		this.order_goods = order_goods;
	}

	public OrderEntityNew getOrders() {
		return orders;
	}

	public void setOrders(OrderEntityNew orders) {
		this.orders = orders;
	}
	
	
}
