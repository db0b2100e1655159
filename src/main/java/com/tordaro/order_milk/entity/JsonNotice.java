/*
 * Wrapper for a code, a message and a list of notices.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of User/getmymessage (uid).
 */
public class JsonNotice {

	public int code;
	public String msg;
	public List<MyNotice> list;
}
