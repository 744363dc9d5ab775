// Plain stand-in for the Baidu search SDK (Baidu's server): the answer to a reverse geocode.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng location;
	private final String address;
	private final List<PoiInfo> poiList;

	ReverseGeoCodeResult(LatLng location, String address, List<PoiInfo> poiList) {
		this.error = ERRORNO.NO_ERROR;
		this.location = location;
		this.address = address;
		this.poiList = poiList;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
