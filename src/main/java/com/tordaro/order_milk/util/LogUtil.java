package com.tordaro.order_milk.util;

import android.util.Log;

public class LogUtil {

	public static void i(String tag, String msg) {
		// Log.i throws on a null message; callers log server fields that may be absent.
		Log.i(tag, "" + msg);
	}
}
