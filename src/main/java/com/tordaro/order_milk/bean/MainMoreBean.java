/*
 * Mirrors a reply with a code, a message and a flat list of goods whose counts and prices stay as
 * unparsed strings.
 */
package com.tordaro.order_milk.bean;

import java.util.List;

public class MainMoreBean {

	public int code;
	public String msg;

	public List<ListEntity> list;

	public static class ListEntity {
		public String g_title;
		public String g_id;
		public String g_images;
		public String g_praise_count;
		public String g_standard;
		public String g_price;
	}
}
