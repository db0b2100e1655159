// Stand-in for the Baidu search SDK's GeoCoder (no registry serves that SDK), a service over the
// place list of com.baidu.mapapi.search.Places: geocode finds the first place whose name or address
// holds the address asked about; reverseGeoCode gives the nearest place's address and the ten
// nearest places, or RESULT_NOT_FOUND where no place is within half a degree. It answers through
// the registered listener on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.Places.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		List<Place> found = Places.match(option.address);
		final GeoCodeResult r = new GeoCodeResult(found.isEmpty() ? null
				: new LatLng(found.get(0).lat, found.get(0).lng));
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(r);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		List<Place> near = Places.near(option.location);
		List<PoiInfo> pois = new ArrayList<PoiInfo>();
		for (Place p : near.subList(0, Math.min(10, near.size()))) {
			PoiInfo poi = new PoiInfo();
			poi.name = p.name;
			poi.address = p.address;
			poi.city = p.city;
			poi.location = new LatLng(p.lat, p.lng);
			pois.add(poi);
		}
		Place nearest = near.get(0);
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		detail.province = nearest.province;
		detail.city = nearest.city;
		ReverseGeoCodeResult found = new ReverseGeoCodeResult(option.location,
				nearest.province + nearest.city + nearest.address, detail, pois);
		if (Math.abs(nearest.lat - option.location.latitude) > 0.5
				|| Math.abs(nearest.lng - option.location.longitude) > 0.5) {
			// No place within half a degree (out at sea, say): Baidu answers RESULT_NOT_FOUND with
			// no location, address or places.
			found = new ReverseGeoCodeResult(null, null, null, null);
			found.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		final ReverseGeoCodeResult r = found;
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
