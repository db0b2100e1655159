package com.tordaro.order_milk.entity;

import java.io.Serializable;

import com.tordaro.order_milk.biz.MilkPinPaiEntity;

/**
 * A brand: list items of Orders/getgoodsbrand. The fields are those of biz.MilkPinPaiEntity
 * (b_id, b_name, b_images, b_desc); this adds the getters the screens call.
 */
public class PinPaiEntity extends MilkPinPaiEntity implements Serializable {

	public int getB_id() {
		return b_id;
	}

	public String getB_name() {
		return b_name;
	}

	public String getB_images() {
		return b_images;
	}
}
