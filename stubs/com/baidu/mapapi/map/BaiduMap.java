// Plain stand-in for the Baidu map SDK (a renderer): the map is not drawn, so status changes and markers
// are taken and dropped; the my-location data is kept for a tap on the my-location mark.
package com.baidu.mapapi.map;

public class BaiduMap {
	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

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

	public void setMapStatus(MapStatusUpdate update) {
	}

	/** Nothing is drawn, so there is nothing to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void addOverlay(MarkerOptions marker) {
	}

	public void clear() {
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
