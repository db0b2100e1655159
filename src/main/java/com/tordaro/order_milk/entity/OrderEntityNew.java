/*
 * Holds one order's data as private fields behind plain getters and setters, with no logic, checks
 * or derived values. Amounts are doubles, times and days are strings, and flags and links to other
 * records are ints. The shopper and manage names and mobiles sit beside their ids. OrderTotle
 * wraps one instance together with a goods list, and it can be serialized as a whole because this
 * class is Serializable. Every field here is a primitive or a String, so nothing in this class
 * blocks that serialization.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

public class OrderEntityNew implements Serializable
{
	/**
	 * The int ids default to 0 when never set, so an unset id cannot be told apart from a real id
	 * of 0.
	 */
	private int id;
	private String order_sn;
	private String username;
	private String mobile;
	private String address;
	/**
	 * Kept as a string, and nothing in this class parses or checks its format; the same holds for
	 * start_time, finish_time and delivery_day.
	 */
	private String orderstime;
	/**
	 * order_money, money and real_money are three independent doubles. No setter derives one from
	 * another, so changing one leaves the others as they were.
	 */
	private double order_money;
	private int order_pay;
	private int status;
	private double money;
	private int pay_type;
	private String method;
	private String start_time;
	/**
	 * Flags such as is_pause and is_first are ints, not booleans, so any integer is stored as
	 * given.
	 */
	private int is_pause;
	private String finish_time;
	private String delivery_day;
	private int c_id;
	private int parent_oid;
	private String image;
	private int method_id;
	/**
	 * Setting shopper_id or manage_id does not fill the matching name and mobile fields; each of
	 * those is set on its own.
	 */
	private int shopper_id;
	private String shopper_name;
	private String shopper_mobile;
	private int manage_id;
	private String manage_name;
	private String manage_mobile;
	private String pay_style;
	private int is_first;
	private double real_money;
	private int qnum;
	
	

	public String getPay_style() {
		return pay_style;
	}

	public void setPay_style(String pay_style) {
		this.pay_style = pay_style;
	}

	/**
	 * This is the order's own is_first; OrderTotle keeps a separate is_first that is not linked to
	 * this one.
	 */
	public int getIs_first() {
		return is_first;
	}

	public void setIs_first(int is_first) {
		this.is_first = is_first;
	}

	public String getManage_mobile() {
		return manage_mobile;
	}

	public void setManage_mobile(String manage_mobile) {
		this.manage_mobile = manage_mobile;
	}

	public String getManage_name() {
		return manage_name;
	}

	public void setManage_name(String manage_name) {
		this.manage_name = manage_name;
	}

	public String getShopper_mobile() {
		return shopper_mobile;
	}

	public void setShopper_mobile(String shopper_mobile) {
		this.shopper_mobile = shopper_mobile;
	}

	public String getShopper_name() {
		return shopper_name;
	}

	public void setShopper_name(String shopper_name) {
		this.shopper_name = shopper_name;
	}

	public int getQnum() {
		return qnum;
	}

	public void setQnum(int qnum) {
		this.qnum = qnum;
	}

	public double getReal_money() {
		return real_money;
	}

	public void setReal_money(double real_money) {
		this.real_money = real_money;
	}

	public int getC_id() {
		return c_id;
	}

	public void setC_id(int c_id) {
		this.c_id = c_id;
	}

	public int getParent_oid() {
		return parent_oid;
	}

	public void setParent_oid(int parent_oid) {
		this.parent_oid = parent_oid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIs_pause() {
		return is_pause;
	}

	public void setIs_pause(int is_pause) {
		this.is_pause = is_pause;
	}

	public int getMethod_id() {
		return method_id;
	}

	public void setMethod_id(int method_id) {
		this.method_id = method_id;
	}

	public int getShopper_id() {
		return shopper_id;
	}

	public void setShopper_id(int shopper_id) {
		this.shopper_id = shopper_id;
	}

	public int getManage_id() {
		return manage_id;
	}

	public void setManage_id(int manage_id) {
		this.manage_id = manage_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
	
	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getDelivery_day() {
		return delivery_day;
	}

	public void setDelivery_day(String delivery_day) {
		this.delivery_day = delivery_day;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrderstime() {
		return orderstime;
	}

	public void setOrderstime(String orderstime) {
		this.orderstime = orderstime;
	}

	public double getOrder_money() {
		return order_money;
	}

	public void setOrder_money(double order_money) {
		this.order_money = order_money;
	}

	public int getOrder_pay() {
		return order_pay;
	}

	public void setOrder_pay(int order_pay) {
		this.order_pay = order_pay;
	}
}
