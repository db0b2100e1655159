/*
 * Holds state for the whole process. The static fields hold the user, location, order-tab flag and
 * server; the instance fields hold the image options and the list of open screens. getInstance
 * returns null until onCreate has run. onCreate sets the instance, reads the server, starts the
 * image loader and restores the user. Screens add themselves through addActivity, and exit or
 * successPayExit later finish them.
 */
package com.tordaro.order_milk;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordaro.order_milk.entity.MyLocation;
import com.tordaro.order_milk.entity.UserEntity;
import com.tordaro.order_milk.util.SharedPreferencesUtils;

/**
 * The application: holds the signed-in user, the last known position, the image loader's display
 * options and the open screens; reads the server's address (host[:port]) from the system property
 * order_milk.server.
 */
public class SysApplication extends Application {

	/**
	 * Holds this value only until onCreate replaces it with the system property, which falls back
	 * to the same value when unset.
	 */
	public static String SERVER = "203.0.113.10";
	/** The signed-in user, null when logged out; restored from the prefs at start. */
	public static UserEntity CurrentUser;
	public static MyLocation myLocation;
	/** Set when the main screen must show the orders tab on its next restart. */
	public static boolean CAN_TO_ORDER;

	/**
	 * Set in onCreate; any caller of getInstance before that gets null.
	 */
	private static SysApplication instance;

	/** is_first of the last order made. */
	public int IS_First;
	/**
	 * Built in onCreate. It uses the same drawable for an empty uri, while loading and on failure,
	 * and caches images in memory and on disk.
	 */
	public DisplayImageOptions options;
	/**
	 * Screens are only added here and removed by exit or successPayExit, so a screen that finished
	 * on its own stays listed until one of those runs.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public static SysApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SERVER = System.getProperty("order_milk.server", "203.0.113.10");
		if (ImageLoader.getInstance().isInited()) {
			// a loader set up by an earlier Application of the same process (tests)
			ImageLoader.getInstance().destroy();
		}
		// The loader gets the library's default configuration for this context; `options` is kept
		// apart so callers can pass it per display.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hotmilkmoren)
				.showImageOnLoading(R.drawable.hotmilkmoren)
				.showImageOnFail(R.drawable.hotmilkmoren)
				.cacheInMemory(true).cacheOnDisk(true).build();
		CurrentUser = (UserEntity) SharedPreferencesUtils.getObject(this, "user");
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Closes every open screen. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing the list keeps a later exit from calling finish on the same screens again.
		activities.clear();
	}

	/** Closes every open screen but the main one, which comes back to front. */
	public void successPayExit() {
		List<Activity> kept = new ArrayList<Activity>();
		for (Activity activity : activities) {
			// A main screen is kept only while it is not already finishing. With the list [Main,
			// Sale, ToOrder, CurrentOrder], Main is kept and the other three are finished.
			if (activity instanceof MainFragmentActivity && !activity.isFinishing()) {
				kept.add(activity);
			} else {
				activity.finish();
			}
		}
		// A new list is swapped in rather than removing entries while looping, which would throw
		// ConcurrentModificationException.
		activities = kept;
	}
}
