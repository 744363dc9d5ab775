// Plain stand-in for the Baidu search SDK (Baidu's server): the answer to a geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult(ERRORNO error) {
		this.error = error;
	}
}
