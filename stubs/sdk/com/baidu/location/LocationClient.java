// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): no positioning
// service. Once started it reports the position set by the setting (system properties
// ixlenix.location.lat, lng, radius, city, cityCode, district, else stubs/sdk/location.properties,
// else built-in defaults) to the registered listeners on the main thread. A scan span of 1000 ms
// or more repeats the report every span until stop(); a shorter span reports once.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private static final String DEFAULT_LAT = "31.3170";
	private static final String DEFAULT_LNG = "120.6250";
	private static final String DEFAULT_RADIUS = "30";
	private static final String DEFAULT_CITY = "苏州市";
	private static final String DEFAULT_CITY_CODE = "0512";
	private static final String DEFAULT_DISTRICT = "姑苏区";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/**
	 * The option's coordinate type is ignored: the settings' numbers come back unchanged, whereas
	 * the real client converts positions to the type asked for. A location description is never
	 * made either.
	 */
	private BDLocation currentLocation() {
		Properties file = StandInFiles.properties("location.properties");
		double latitude = Double.parseDouble(setting(file, "lat", DEFAULT_LAT));
		double longitude = Double.parseDouble(setting(file, "lng", DEFAULT_LNG));
		float radius = Float.parseFloat(setting(file, "radius", DEFAULT_RADIUS));
		Address address = null;
		if (option.isNeedAddress) {
			address = new Address(setting(file, "city", DEFAULT_CITY),
					setting(file, "cityCode", DEFAULT_CITY_CODE),
					setting(file, "district", DEFAULT_DISTRICT));
		}
		List<Poi> poiList = null;
		if (option.isNeedLocationPoiList) {
			poiList = new ArrayList<Poi>();
			for (PoiInfo info : PoiData.nearest(new LatLng(latitude, longitude))) {
				double rank = 1.0 - PoiData.distance(latitude, longitude,
						info.location.latitude, info.location.longitude) / PoiData.NEARBY_METERS;
				poiList.add(new Poi(PoiData.idOf(info), info.name, rank));
			}
		}
		return new BDLocation(latitude, longitude, radius, address, poiList);
	}

	private static String setting(Properties file, String key, String fallback) {
		String value = System.getProperty("ixlenix.location." + key);
		if (value == null || value.length() == 0) {
			value = file.getProperty(key);
		}
		return value == null || value.trim().length() == 0 ? fallback : value.trim();
	}
}
