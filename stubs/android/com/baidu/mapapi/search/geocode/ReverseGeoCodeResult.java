// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (no registry serves that SDK): the
// address of the place nearest the point asked about, and the places around it, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province, city;
	}

	private final LatLng location;
	private final String address;
	private final AddressComponent detail;
	private final List<PoiInfo> poiList;

	ReverseGeoCodeResult(LatLng location, String address, AddressComponent detail, List<PoiInfo> poiList) {
		this.location = location;
		this.address = address;
		this.detail = detail;
		this.poiList = poiList;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
