package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One order of Orders/getorderinfo with status 2, 3 or 4. pause_status: 1 no pause
 * buttons, 2 may pause, 3 paused without resume date, 4 paused with one; pause_t and start_t
 * are the pause and resume dates, finish_time the last delivery day (yyyy-MM-dd).
 */
public class SendOrderList implements Serializable {

	private int id;
	private String order_sn;
	private String delivery_day;
	private String method;
	private double order_money;
	private double real_money;
	private int pause_status;
	private String desc;
	private List<GoodsData> order_goods;
	private String finish_time;
	private String pause_t;
	private String start_t;
	private int shopper_id;

	public int getId() {
		return id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getDelivery_day() {
		return delivery_day;
	}

	public String getMethod() {
		return method;
	}

	public double getOrder_money() {
		return order_money;
	}

	public double getReal_money() {
		return real_money;
	}

	public int getPause_status() {
		return pause_status;
	}

	public String getDesc() {
		return desc;
	}

	public List<GoodsData> getOrder_goods() {
		return order_goods;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public String getPause_t() {
		return pause_t;
	}

	public String getStart_t() {
		return start_t;
	}

	public int getShopper_id() {
		return shopper_id;
	}
}
