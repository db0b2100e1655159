/*
 * Serializable wrapper whose public fields are read directly.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of User/getclientaddress: code 1001 with the addresses, else 1002 with msg.
 */
public class JsonUserAddressEntity implements Serializable {

	public int code;
	public String msg;
	public List<UserAddressEntity> list;
}
