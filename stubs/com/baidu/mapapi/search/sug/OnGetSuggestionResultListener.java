// Plain stand-in for the Baidu search SDK (Baidu's server): receives the suggestion search's answer.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
