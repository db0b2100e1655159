/*
 * Wrapper for a code and one OrderEntityNew.
 */
package com.tordaro.order_milk.entity;

/**
 * Answer of Orders/continueOrder: the new (renewal) order.
 */
public class JsonXuDan {

	public int code;
	public OrderEntityNew list;
}
