// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position made by
// the stand-in LocationClient. The address is null unless the option asked for it, and so is
// the POI list.
package com.baidu.location;

import java.util.List;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final Address address;
	private final List<Poi> poiList;

	BDLocation(double latitude, double longitude, float radius, Address address, List<Poi> poiList) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.address = address;
		this.poiList = poiList;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public Address getAddress() {
		return address;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
