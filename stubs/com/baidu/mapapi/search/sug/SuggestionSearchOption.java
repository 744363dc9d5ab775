// Plain stand-in for the Baidu search SDK (Baidu's server): the keyword to complete and its city.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
	String city;
	String keyword;

	public SuggestionSearchOption city(String city) {
		this.city = city;
		return this;
	}

	public SuggestionSearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}
}
