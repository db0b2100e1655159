/*
 * Mirrors a reply whose list field is a single object holding the signed parameters of one payment
 * request.
 */
package com.tordaro.order_milk.bean;

import com.google.gson.annotations.SerializedName;

public class MyWalletWeiXinBean {

	public int code;

	public ListData list;
	public String msg;

	public class ListData {
		public String partnerid;
		public String prepayid;
		/**
		 * The JSON key is a Java keyword, so Gson's annotation maps it onto package_.
		 */
		@SerializedName("package")
		public String package_;
		public String noncestr;
		public String timestamp;
		public String sign;
		public String code;
		public String appid;
	}

}
