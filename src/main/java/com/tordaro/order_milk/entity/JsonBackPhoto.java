/*
 * Answer wrapper whose nested Photo holds the image address.
 */
package com.tordaro.order_milk.entity;

/**
 * Answer of User/setavatar: the address of the new avatar.
 */
public class JsonBackPhoto {

	public int code;
	public Photo list;

	public static class Photo {
		private String image;

		public String getImage() {
			return image;
		}
	}
}
