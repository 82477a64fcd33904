// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change of the map
// status, either a whole new status or a new centre at the same zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final MapStatus status;
	private final LatLng center;

	MapStatusUpdate(MapStatus status, LatLng center) {
		this.status = status;
		this.center = center;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null) {
			return status;
		}
		return new MapStatus(center, current.zoom);
	}
}
