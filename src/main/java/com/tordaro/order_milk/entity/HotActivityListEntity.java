/*
 * Serializable item holding an image path and a title.
 */
package com.tordaro.order_milk.entity;

import java.io.Serializable;

/**
 * One home activity of User/getdnhome (the shape of bean.MainShowBannerBean.ListData).
 */
public class HotActivityListEntity implements Serializable {

	private String h_img;
	private String title;

	public String getH_img() {
		return h_img;
	}

	public String getTitle() {
		return title;
	}
}
