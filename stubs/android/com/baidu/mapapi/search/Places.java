// Part of the stand-in for the Baidu search SDK (no registry serves that SDK): the place list that
// GeoCoder and SuggestionSearch search (places.json beside this file, invented places), and the
// main-thread hand-off through which they answer.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
	public static class Place {
		public String name, address, city, province;
		public double lat, lng;
	}

	private static List<Place> all;

	private static synchronized List<Place> all() {
		if (all == null) {
			all = Arrays.asList(new Gson().fromJson(new InputStreamReader(
					Places.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8), Place[].class));
		}
		return all;
	}

	/** Every place, nearest to p first. */
	public static List<Place> near(final LatLng p) {
		List<Place> l = new ArrayList<Place>(all());
		final double c = Math.cos(Math.toRadians(p.latitude));
		Collections.sort(l, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(d(a), d(b));
			}

			private double d(Place a) {
				double x = (a.lng - p.longitude) * c, y = a.lat - p.latitude;
				return x * x + y * y;
			}
		});
		return l;
	}

	/** The places whose name or address holds text. */
	public static List<Place> match(String text) {
		List<Place> l = new ArrayList<Place>();
		for (Place p : all()) {
			if (p.name.contains(text) || p.address.contains(text)) {
				l.add(p);
			}
		}
		return l;
	}

	public static void answer(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
