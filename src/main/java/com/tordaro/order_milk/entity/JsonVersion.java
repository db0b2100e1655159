/*
 * Wrapper for a code and one Version.
 */
package com.tordaro.order_milk.entity;

/**
 * Answer of Orders/getVersion.
 */
public class JsonVersion {

	public int code;
	public Version list;
}
