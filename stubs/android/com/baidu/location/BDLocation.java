// Stand-in for the Baidu location SDK's BDLocation (no registry serves that SDK): one fix that
// LocationClient reports.
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String city, province;

	BDLocation(double latitude, double longitude, String city, String province) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.province = province;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		// Fixed at 30 here; the SDK gives each fix's own accuracy radius.
		return 30f;
	}
}
