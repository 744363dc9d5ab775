// Plain stand-in for the Baidu suggestion SDK (Baidu's server): answers on the main thread, with no
// network, with the keyword itself as the one entry, in the city it was given (named as a city: "杭州"
// becomes "杭州市"). Where the keyword lies is unknown without the server: its point is (0, 0).
package com.baidu.mapapi.search.sug;

import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
		info.key = option.keyword;
		info.city = option.city == null || option.city.endsWith("市") ? option.city : option.city + "市";
		info.district = "";
		info.pt = new LatLng(0, 0);
		final SuggestionResult result = new SuggestionResult(Collections.singletonList(info));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetSuggestionResult(result);
			}
		});
		return true;
	}
}
