package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * The signed-in user, built by NetLoginBiz from the answer of User/setlogin
 * (c_id, c_mobile, c_image) and kept with SharedPreferencesUtils.saveObject("user", ...).
 */
public class UserEntity implements Serializable {

	private int id;
	private String phone_number;
	private String image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
