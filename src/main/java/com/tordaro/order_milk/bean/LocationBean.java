/*
 * Serializable value holder for one place's coordinates and its text description, read and written
 * through public fields.
 */
package com.tordaro.order_milk.bean;

import java.io.Serializable;

/**
 *
 * 当前位置信息实体类
 */
public class LocationBean implements Serializable {
	
	public double lat;//纬度
	public double log;//经度
	public String address;//详细地址
	public String name;//当前位置名称
	public String city;//城市
	public String province;//省份
	
}
