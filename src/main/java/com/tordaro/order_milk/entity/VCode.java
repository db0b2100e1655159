/*
 * Public String fields only, with no methods; each stays null until assigned.
 */
package com.tordaro.order_milk.entity;

public class VCode {
	public String v_code;
	public String v_time;
	public String v_id;
	public String v_mobile;
	public String type;
}
