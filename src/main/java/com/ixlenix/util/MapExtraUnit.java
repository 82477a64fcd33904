/*
 * Gets a single location fix with an address through the Baidu location client. The client is set
 * to high accuracy with GPS on, bd09ll coordinates and no repeat interval. The first non-null fix
 * stops the client and is handed once to the caller's listener. Nothing else is kept between
 * calls, and each call starts its own client.
 */
package com.ixlenix.util;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 类名称:MapExtraUnit
 * 类描述:百度定位：定位一次，取得所在城市、区县和经纬度后停止定位
 */
public class MapExtraUnit {

	/** 定位结果回调 */
	public interface BDLocationListenerOver {
		/**
		 * Receives the first usable fix, which carries the city and district along with the
		 * coordinates.
		 */
		void onReceiveLocation(BDLocation location);
	}

	/** 定位一次当前位置（含地址：城市、区县），结果交给listener */
	public static void getCityDistrict(Activity activity, final BDLocationListenerOver listener) {
		// The application context keeps the client from holding on to the calling activity.
		final LocationClient client = new LocationClient(activity.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);// 小于1000只定位一次
		option.setIsNeedAddress(true);// 需要城市、区县
		option.setOpenGps(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			// Guards against a late second callback. Only the first non-null fix reaches the
			// caller, and null fixes are ignored without stopping the client.
			private boolean received = false;

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (received || location == null)
					return;
				received = true;
				// The client is stopped before the caller is told, so the caller's code runs with
				// location already off.
				client.stop();
				listener.onReceiveLocation(location);
			}
		});
		client.start();
	}
}
