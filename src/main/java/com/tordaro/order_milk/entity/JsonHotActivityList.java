/*
 * Answer wrapper holding a code and a list of home-activity entries.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of User/getdnhome.
 */
public class JsonHotActivityList {

	private int code;
	private List<HotActivityListEntity> list;

	public int getCode() {
		return code;
	}

	public List<HotActivityListEntity> getList() {
		return list;
	}
}
