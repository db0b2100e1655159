package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Orders/getsendtype.
 */
public class SendModel_Json implements Serializable {

	private int code;
	private List<SendModel> list;

	public int getCode() {
		return code;
	}

	public List<SendModel> getList() {
		return list;
	}
}
