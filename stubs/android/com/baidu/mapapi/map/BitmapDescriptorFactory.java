// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (no registry serves that SDK).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
