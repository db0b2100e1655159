/*
 * A GoodsData with a praise count. Its constructor writes the inherited protected fields directly,
 * and whatever it does not set keeps Java's default value.
 */
package com.tordaro.order_milk.entity;

/**
 * One goods item of Goods/getgoodsinfo (hot goods, search). The screens that only know a goods id
 * build one with the long constructor: only its g_id argument is a real value, the others are
 * placeholders, of which only price, title, images, praise count and standard are kept. It is a
 * GoodsData with a praise count.
 */
public class Milk extends GoodsData {

	private int g_praise_count;

	/**
	 * Since b_id, g_num, b_name and the other unused arguments are dropped, those fields read as
	 * 0, 0 and null.
	 */
	public Milk(int b_id, int g_num, double g_price, String g_title, String g_images,
			int g_praise_count, int is_hot, String g_standard, int g_id, String b_name,
			String g_desc, double g_oldprice, String g_addtime, String g_content) {
		this.g_id = g_id;
		this.g_price = g_price;
		this.g_title = g_title;
		this.g_images = g_images;
		this.g_praise_count = g_praise_count;
		this.g_standard = g_standard;
	}

	public int getG_praise_count() {
		return g_praise_count;
	}
}
