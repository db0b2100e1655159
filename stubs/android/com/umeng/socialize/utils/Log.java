// Stand-in for Umeng social's com.umeng.socialize.utils.Log (no registry serves it): writes to
// android.util.Log.
package com.umeng.socialize.utils;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
