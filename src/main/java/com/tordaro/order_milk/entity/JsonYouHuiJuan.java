/*
 * Wrapper for a code and a list of YouHuiJuan.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of User/VoucherList and User/getKyVoucher.
 */
public class JsonYouHuiJuan {

	public int code;
	public List<YouHuiJuan> list;
}
