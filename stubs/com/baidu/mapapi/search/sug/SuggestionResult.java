// Plain stand-in for the Baidu search SDK (Baidu's server): the places suggested for a keyword.
package com.baidu.mapapi.search.sug;

import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class SuggestionResult {
	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}
}
