/*
 * Answer wrapper holding a code and one saved UserAddressEntity.
 */
package com.tordaro.order_milk.entity;

/**
 * Answer of User/setaddressadd: the address saved.
 */
public class JsonCommitAddress {

	private int code;
	private UserAddressEntity list;

	public int getCode() {
		return code;
	}

	public UserAddressEntity getList() {
		return list;
	}
}
