// Plain stand-in for the Baidu location SDK (a device): one fix, taken from an Android Location.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.search.geocode.GeoCoder;

public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/** The accuracy in metres. */
	public float getRadius() {
		return location.getAccuracy();
	}

	/** A fix from the GPS provider is a GPS fix; any other provider's counts as a network fix. */
	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	/** The address that the geocoder stand-in makes from the coordinates. */
	public String getAddrStr() {
		return GeoCoder.addressOf(getLatitude(), getLongitude());
	}
}
