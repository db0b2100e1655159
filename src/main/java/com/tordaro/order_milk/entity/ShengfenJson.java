package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of User/getprovince.
 */
public class ShengfenJson {

	private int code;
	private String msg;
	private List<ShengFen> list;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<ShengFen> getList() {
		return list;
	}
}
