/*
 * Holds one address as private fields behind plain getters and setters, with no validation. Its
 * own id is ua_id, while uc_id is a separate int link to another record; both default to 0 when
 * unset. toString reports only some of the fields, so it is not a full dump of the object.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

public class UserAddressEntity implements Serializable
{
	private int ua_id;
	private String ua_name;
	private String ua_province;
	private String ua_city;
	private String ua_county;
	private String ua_add_desc;
	private String ua_mobile;
	private String ua_sex;
	
	/**
	 * Stored as a string; nothing here parses or checks the time format.
	 */
	private String ua_addtime;
	private int  uc_id;
	
	
	/**
	 * An int, stored as given with no range check.
	 */
	private int ua_status;

	public int getUc_id() {
		return uc_id;
	}

	public void setUc_id(int uc_id) {
		this.uc_id = uc_id;
	}


	public String getUa_sex() {
		return ua_sex;
	}

	public void setUa_sex(String ua_sex) {
		this.ua_sex = ua_sex;
	}

	public String getUa_mobile() {
		return ua_mobile;
	}

	public void setUa_mobile(String ua_mobile) {
		this.ua_mobile = ua_mobile;
	}

	public String getUa_addtime() {
		return ua_addtime;
	}

	public void setUa_addtime(String ua_addtime) {
		this.ua_addtime = ua_addtime;
	}

	
	public int getUa_id() {
		return ua_id;
	}

	public void setUa_id(int ua_id) {
		this.ua_id = ua_id;
	}

	public String getUa_name() {
		return ua_name;
	}

	public void setUa_name(String ua_name) {
		this.ua_name = ua_name;
	}

	public String getUa_province() {
		return ua_province;
	}

	public void setUa_province(String ua_province) {
		this.ua_province = ua_province;
	}

	public String getUa_city() {
		return ua_city;
	}

	public void setUa_city(String ua_city) {
		this.ua_city = ua_city;
	}

	public String getUa_county() {
		return ua_county;
	}

	public void setUa_county(String ua_county) {
		this.ua_county = ua_county;
	}

	public String getUa_add_desc() {
		return ua_add_desc;
	}

	public void setUa_add_desc(String ua_add_desc) {
		this.ua_add_desc = ua_add_desc;
	}

	public int getUa_status() {
		return ua_status;
	}

	public void setUa_status(int ua_status) {
		this.ua_status = ua_status;
	}

	@Override
	public String toString() {
		// Lists only ua_id, name, province, city, county, description and status. ua_mobile,
		// ua_sex, ua_addtime and uc_id never appear in this output.
		return "UserAddressEntity [ua_id=" + ua_id + ", ua_name=" + ua_name
				+ ", ua_province=" + ua_province + ", ua_city=" + ua_city
				+ ", ua_county=" + ua_county + ", ua_add_desc=" + ua_add_desc
				+ ", ua_status=" + ua_status + "]";
	}

}
