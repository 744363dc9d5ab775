// Plain stand-in for the Baidu map SDK: how the my-location mark is shown (only the mode is named).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
