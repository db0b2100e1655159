// Stand-in for the Baidu location SDK's LocationClientOption (no registry serves that SDK): only the
// scan span changes what the stand-in LocationClient does; the other settings are accepted.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	/** Under 1000 ms the client locates once, otherwise every span. */
	public void setScanSpan(int span) {
		scanSpan = span;
	}

	/**
	 * Ignored; the SDK gives no city or province unless asked.
	 */
	public void setIsNeedAddress(boolean need) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}
}
