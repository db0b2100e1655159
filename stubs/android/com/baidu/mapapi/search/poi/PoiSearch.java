// Stand-in for the Baidu search SDK's PoiSearch (no registry serves that SDK). The app registers its
// listener but starts no POI search, so none is offered here.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
	OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}
}
