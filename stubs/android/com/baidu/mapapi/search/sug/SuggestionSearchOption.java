// Stand-in for the Baidu search SDK's SuggestionSearchOption (no registry serves that SDK). The
// place list holds one city, so the city is not needed to search it.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	String keyword;

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public SuggestionSearchOption city(String city) {
		return this;
	}
}
