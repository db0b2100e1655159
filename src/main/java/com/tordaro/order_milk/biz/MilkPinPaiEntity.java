/*
 * Serializable record of one PinPai entry, so it can travel as an Intent or Bundle extra.
 */
package com.tordaro.order_milk.biz;

/*
 * MilkPinPaiEntity
 * b_desc     品牌描述
 * b_images   品牌图片
 * b_id       品牌id
 * b_name     品牌名称 
 */
public class MilkPinPaiEntity implements java.io.Serializable {
	public String b_desc;
	public String b_images;
	public int b_id;
	public String b_name;
}
