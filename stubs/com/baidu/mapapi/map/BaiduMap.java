// Plain stand-in for the Baidu map SDK (a renderer): records the map status, the markers and the
// my-location data that the code sets, for a map that is not drawn.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	private MapStatus mapStatus = new MapStatus.Builder().build();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private OnMyLocationClickListener onMyLocationClickListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	/** Nothing is drawn, so there is nothing to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
	}

	public List<MarkerOptions> getMarkers() {
		return new ArrayList<MarkerOptions>(markers);
	}

	public void clear() {
		markers.clear();
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		onMyLocationClickListener = listener;
	}

	void clickMyLocation() {
		if (myLocationEnabled && locationData != null && onMyLocationClickListener != null) {
			onMyLocationClickListener.onMyLocationClick();
		}
	}
}
