// Stand-in for the Baidu search SDK's CityInfo (no registry serves that SDK).
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
}
