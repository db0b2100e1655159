/*
 * Serializable place with latitude, longitude, address and name. Only the coordinates have
 * setters, so a position can be filled in, while the name and address come only from parsed data.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * A place near a point: list items of User/GetSiteFormLatLon; also the phone's own position
 * (SysApplication.myLocation).
 */
public class MyLocation implements Serializable {

	private double sitelat;
	private double sitelng;
	/**
	 * Address text; read only, since no setter exists.
	 */
	private String siteress;
	private String sitename;

	public double getSitelat() {
		return sitelat;
	}

	public void setSitelat(double sitelat) {
		this.sitelat = sitelat;
	}

	public double getSitelng() {
		return sitelng;
	}

	public void setSitelng(double sitelng) {
		this.sitelng = sitelng;
	}

	public String getSiteress() {
		return siteress;
	}

	public String getSitename() {
		return sitename;
	}
}
