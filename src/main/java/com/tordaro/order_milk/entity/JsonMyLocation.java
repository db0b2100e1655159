/*
 * Wrapper for a code and a list of nearby places.
 */
package com.tordaro.order_milk.entity;

import java.util.List;

/**
 * Answer of User/GetSiteFormLatLon (sitelat, sitelng).
 */
public class JsonMyLocation {

	public int code;
	public List<MyLocation> list;
}
