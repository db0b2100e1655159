/*
 * The one answer shape that NetToPayOrderBiz parses: it forwards code and msg.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * The plain answer {code, msg, list: [message]} of the actions that only report an outcome
 * (cancelOrders, setsuggest, AddPingLun, setdeladdress, setaddresssave, chooseVoucher...).
 */
public class JsonAdvice {

	private int code;
	private String msg;
	private List<String> list;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Holds the messages under list; null if the answer has none.
	 */
	public List<String> getList() {
		return list;
	}
}
