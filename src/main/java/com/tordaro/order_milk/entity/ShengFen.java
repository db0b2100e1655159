package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * A province or city: list items of User/getprovince (parent_id).
 */
public class ShengFen implements Serializable {

	private int region_id;
	private String region_name;

	public int getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}
}
