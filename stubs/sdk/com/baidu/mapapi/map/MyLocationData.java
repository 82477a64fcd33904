// Stand-in for the Baidu map SDK's MyLocationData (com.baidu.mapapi.map): the position shown by
// the my-location layer of the stand-in map.
package com.baidu.mapapi.map;

/**
 * Passes the builder's accuracy, direction and coordinates into package fields; unset values stay
 * zero.
 */
public class MyLocationData {
	final float accuracy;
	final int direction;
	final double latitude;
	final double longitude;

	MyLocationData(float accuracy, int direction, double latitude, double longitude) {
		this.accuracy = accuracy;
		this.direction = direction;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static class Builder {
		private float accuracy;
		private int direction;
		private double latitude;
		private double longitude;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(int direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(accuracy, direction, latitude, longitude);
		}
	}
}
