/*
 * Mirrors a reply with a numeric code, a message and a list of banner entries.
 */
package com.tordaro.order_milk.bean;

import java.util.List;

public class MainShowBannerBean {

	public int code;
	public String msg;

	public List<ListData> list;

	public class ListData {
		public String h_img;
		public String title;
		public String h_id;
	}

}
