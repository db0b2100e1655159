package com.tordaro.order_milk.entity;

/**
 * A message to the user: list items of User/getmymessage; time in unix seconds.
 */
public class MyNotice {

	private String time;
	private String title;
	private String content;

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
