// Plain stand-in for the Baidu search SDK (Baidu's server): a place found near a point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String uid;
	public String name;
	public String address;
	public String city;
	public LatLng location;
}
