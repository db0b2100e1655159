/*
 * Wrapper for a code and a list of serializable cities.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The cities served; status "0" means not served yet (coming soon).
 */
public class JsonCityList {

	public int code;
	public List<City> list;

	public static class City implements Serializable {
		public String area_name;
		/**
		 * Compared as a string; "0" marks a city not served yet.
		 */
		public String status;
	}
}
