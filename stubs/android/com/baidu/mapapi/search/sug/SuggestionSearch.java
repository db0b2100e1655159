// Stand-in for the Baidu search SDK's SuggestionSearch (no registry serves that SDK), a service over
// the place list of com.baidu.mapapi.search.Places: it suggests the names of the places whose name
// or address holds the keyword, through the registered listener on the main thread.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.Places.Place;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> infos = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (Place p : Places.match(option.keyword)) {
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = p.name;
			info.city = p.city;
			infos.add(info);
		}
		final SuggestionResult r = new SuggestionResult(infos);
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(r);
				}
			}
		});
		// Always true here, since the answer is built at once from the place list; in the Baidu
		// SDK the value tells whether the search could be started.
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
