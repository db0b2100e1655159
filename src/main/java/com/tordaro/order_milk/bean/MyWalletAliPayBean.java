/*
 * Mirrors a reply whose list field holds a single object, not an array, describing one payment
 * order.
 */
package com.tordaro.order_milk.bean;

public class MyWalletAliPayBean {

	public int code;

	public ListData list;
	public String msg;

	public class ListData {
		public String out_trade_no;
		public String money;
		public String description;
		public String notify_url;
		public String title;
	}


}
