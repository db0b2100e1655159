/*
 * Serializable record with private fields behind plain getters and setters. It also has one public
 * String, total_money, which has no accessor and is read and written directly.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

public class YouHuiJuan implements Serializable{
	
	private int vo_id;
	private int c_id;
	private String vo_title;
	/**
	 * vo_money is an int, unlike the double amounts in OrderEntityNew, so it cannot hold a
	 * fractional value.
	 */
	private int vo_money;
	/**
	 * vo_indate and vo_addtime are plain strings; nothing here parses or compares them.
	 */
	private String vo_indate;
	private String vo_addtime;
	private int vo_status;
	
	public int getVo_id() {
		return vo_id;
	}
	
	public String total_money;
	
	public void setVo_id(int vo_id) {
		this.vo_id = vo_id;
	}
	public int getC_id() {
		return c_id;
	}
	public void setC_id(int c_id) {
		this.c_id = c_id;
	}
	public String getVo_title() {
		return vo_title;
	}
	public void setVo_title(String vo_title) {
		this.vo_title = vo_title;
	}
	public int getVo_money() {
		return vo_money;
	}
	public void setVo_money(int vo_money) {
		this.vo_money = vo_money;
	}
	public String getVo_indate() {
		return vo_indate;
	}
	public void setVo_indate(String vo_indate) {
		this.vo_indate = vo_indate;
	}
	public String getVo_addtime() {
		return vo_addtime;
	}
	public void setVo_addtime(String vo_addtime) {
		this.vo_addtime = vo_addtime;
	}
	public int getVo_status() {
		return vo_status;
	}
	public void setVo_status(int vo_status) {
		this.vo_status = vo_status;
	}
	@Override
	public String toString() {
		// Covers every private field but leaves out total_money.
		return "YouHuiJuan [vo_id=" + vo_id + ", c_id=" + c_id + ", vo_title="
				+ vo_title + ", vo_money=" + vo_money + ", vo_indate="
				+ vo_indate + ", vo_addtime=" + vo_addtime + ", vo_status="
				+ vo_status + "]";
	}
	
	
	
}
