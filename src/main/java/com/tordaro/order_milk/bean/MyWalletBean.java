/*
 * Mirrors a reply with a code, a message and a list of text entries.
 */
package com.tordaro.order_milk.bean;

import java.util.List;

public class MyWalletBean {

	public int code;
	public String msg;

	public List<ListData> list;

	public class ListData {
		public String content;
	}

}
