/*
 * Title and count of one goods line.
 */
package com.tordaro.order_milk.entity;

/**
 * One goods line of a past order.
 */
public class HistoryGoods {

	public String g_title;
	public int g_num;
}
