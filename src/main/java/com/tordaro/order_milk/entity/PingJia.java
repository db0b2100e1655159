package com.tordaro.order_milk.entity;

/**
 * A review the user wrote: list items of User/GetPingLunList.
 */
public class PingJia {

	private String comment;
	private String create_time;

	public String getComment() {
		return comment;
	}

	public String getCreate_time() {
		return create_time;
	}
}
