// Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener (no registry serves that SDK).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
