// Stand-in for the Baidu search SDK's PoiInfo (no registry serves that SDK): one place found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name, address, city;
	public LatLng location;
}
