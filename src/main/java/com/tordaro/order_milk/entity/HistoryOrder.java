/*
 * Plain data holder for a past order, its money and its goods lines.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * One past order of User/getHistoryOrders; order_pay is 1 when paid, 0 when cancelled.
 */
public class HistoryOrder {

	public int id;
	public String order_sn;
	public int order_pay;
	public double real_money;
	public List<HistoryGoods> goods;
}
