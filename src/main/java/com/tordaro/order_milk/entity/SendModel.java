package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * One delivery mode: list items of Orders/getsendtype.
 */
public class SendModel implements Serializable {

	private int dm_id;
	private String title;

	public int getDm_id() {
		return dm_id;
	}

	public String getTitle() {
		return title;
	}
}
