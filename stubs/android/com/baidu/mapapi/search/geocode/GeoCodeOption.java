// Stand-in for the Baidu search SDK's GeoCodeOption (no registry serves that SDK). The place list
// holds one city, so the city is not needed to search it.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
	String address;

	/**
	 * The SDK searches within this city.
	 */
	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
