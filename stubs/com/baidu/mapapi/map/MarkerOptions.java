// Plain stand-in for the Baidu map SDK: a marker put on the map (the icon is not drawn, only taken).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
