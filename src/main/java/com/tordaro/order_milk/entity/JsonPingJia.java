/*
 * Wrapper for a code, a message and a list of PingJia.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of User/GetPingLunList (UserId).
 */
public class JsonPingJia {

	public int code;
	public String msg;
	public List<PingJia> list;
}
