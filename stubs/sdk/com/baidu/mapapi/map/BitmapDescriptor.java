// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): names the image
// resource of a map marker; the stand-in map draws no image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;
	private boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
