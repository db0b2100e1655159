/*
 * Serializable holder for one goods item, so it can travel in intent extras. Its id, title,
 * images, standard and price fields are protected so that Milk's constructor can set them.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * One goods item: list items of Orders/getgoodsinfo, GoodsMessageListing.data and the goods of
 * an order. buy_num is the total count over the delivery days, set before an order is sent.
 */
public class GoodsData implements Serializable {

	protected int g_id;
	protected String g_title;
	protected String g_images;
	protected String g_standard;
	protected double g_price;
	/**
	 * The only field besides buy_num with a setter, so screens can change the count after the data
	 * is loaded.
	 */
	private int g_num;
	private int b_id;
	private String b_name;
	/**
	 * Written only through setBuy_num; this class has no getter for it.
	 */
	private int buy_num;

	public int getG_id() {
		return g_id;
	}

	public String getG_title() {
		return g_title;
	}

	public String getG_images() {
		return g_images;
	}

	public String getG_standard() {
		return g_standard;
	}

	public double getG_price() {
		return g_price;
	}

	public int getG_num() {
		return g_num;
	}

	public void setG_num(int g_num) {
		this.g_num = g_num;
	}

	public int getB_id() {
		return b_id;
	}

	public String getB_name() {
		return b_name;
	}

	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}
}
