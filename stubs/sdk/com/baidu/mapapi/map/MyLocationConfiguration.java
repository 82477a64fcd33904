// Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map): how the
// my-location layer is shown (mode, direction arrow, marker image); kept by the stand-in map.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/**
	 * Only NORMAL here; the real enum also has FOLLOWING and COMPASS.
	 */
	public enum LocationMode {
		NORMAL
	}

	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
			BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
