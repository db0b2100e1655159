/*
 * Serializable answer wrapper that exposes only its list of PinPaiEntity.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of Orders/getgoodsbrand (page).
 */
public class JsonPinPai implements Serializable {

	private int code;
	private List<PinPaiEntity> list;

	public List<PinPaiEntity> getList() {
		return list;
	}
}
