// Plain stand-in for the Baidu geocoding SDK (Baidu's server): answers on the main thread from what it
// was given, with no network. A reverse geocode makes the address from the coordinates and lists it as
// a place there, after the address of the geocode asked just before it (the place that was looked
// for); a geocode takes any address that is not empty.
package com.baidu.mapapi.search.geocode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private GeoCodeOption lookedFor;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	/** E.g. 30.2741, 120.1551 gives "北纬30.274100 东经120.155100". */
	public static String addressOf(double latitude, double longitude) {
		return String.format(Locale.US, "%s%.6f %s%.6f", latitude < 0 ? "南纬" : "北纬", Math.abs(latitude),
				longitude < 0 ? "西经" : "东经", Math.abs(longitude));
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		boolean found = option.address != null && option.address.length() > 0;
		lookedFor = found ? option : null;
		final GeoCodeResult result = new GeoCodeResult(
				found ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng point = option.location;
		String address = addressOf(point.latitude, point.longitude);
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		if (lookedFor != null) {
			places.add(place(lookedFor.address, "", lookedFor.city, point));
			lookedFor = null;
		}
		places.add(place("", address, null, point));
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address, places);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	private static PoiInfo place(String name, String address, String city, LatLng point) {
		PoiInfo poi = new PoiInfo();
		poi.uid = name + address;
		poi.name = name;
		poi.address = address;
		poi.city = city;
		poi.location = point;
		return poi;
	}
}
