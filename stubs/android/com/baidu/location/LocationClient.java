// Stand-in for the Baidu location SDK's LocationClient (no registry serves that SDK), a plain
// stand-in for the device's position: after start() it reports, on the main thread, the position
// and city given by the JVM system properties baidu.location.lat, baidu.location.lng,
// baidu.location.city and baidu.location.province (defaults: the first place of the stand-in's
// place list, com/baidu/mapapi/search/places.json), once, or every scan span of 1000 ms or more
// until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			BDLocation l = new BDLocation(Double.parseDouble(System.getProperty("baidu.location.lat", "30.2785")),
					Double.parseDouble(System.getProperty("baidu.location.lng", "120.1432")),
					System.getProperty("baidu.location.city", "杭州市"),
					System.getProperty("baidu.location.province", "浙江省"));
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(l);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * Context ignored here; the SDK's client needs it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
