/*
 * Public fields only, with no methods or checks: several request strings, a long timestamp and an
 * int code.
 */
package com.tordaro.order_milk.entity;

public class PayMessage
{
	public String appid;
	public String noncestr;
	public String partnerid;
	public String prepayid;
	public String WXpackage;
	public String sign;
	public long timestamp;
	public int code;
}
