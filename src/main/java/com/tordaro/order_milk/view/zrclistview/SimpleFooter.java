package com.tordaro.order_milk.view.zrclistview;

import android.content.Context;

/**
 * The load-more footer of ZrcListView, drawn in its bottom padding like the header (a circle and a
 * line of text).
 */
public class SimpleFooter extends SimpleHeader {
	public SimpleFooter(Context context) {
		super(context);
	}
}
