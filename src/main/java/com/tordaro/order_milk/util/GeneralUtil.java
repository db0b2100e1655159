package com.tordaro.order_milk.util;

import android.os.Environment;

public class GeneralUtil {

	/** Directory where the update package is downloaded. */
	public static final String APK_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/order_milk";
}
