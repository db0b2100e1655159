// Stand-in for the Baidu search SDK's OnGetSuggestionResultListener (no registry serves that SDK).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
