// Stand-in for the Baidu search SDK's PoiInfo (com.baidu.mapapi.search.core): a place found by
// the stand-in searches (name and position).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	/**
	 * Only name and location exist in this stub, while Baidu's PoiInfo also has fields such as
	 * uid, address and city.
	 */
	public String name;
	public LatLng location;
}
