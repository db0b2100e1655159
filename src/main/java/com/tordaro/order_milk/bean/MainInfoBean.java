/*
 * Mirrors a reply with a numeric code, a message and a list of groups, each group nesting its own
 * list of goods.
 */
package com.tordaro.order_milk.bean;

import java.util.List;

public class MainInfoBean {

	public int code;
	public String msg;

	public List<ListEntity> list;

	public static class ListEntity {
		public String name;
		public String id;
		public String image;
		/**
		 * Flags, ids and times are kept as text, so callers compare or parse them themselves.
		 */
		public String is_show;
		public String g_ids;
		public String addtime;
		public String desc;

		public List<GoodsEntity> goods;

		public static class GoodsEntity {
			public String g_title;
			public String g_id;
			public String g_images;
		}
	}
}
