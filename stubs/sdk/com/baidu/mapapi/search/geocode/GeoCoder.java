// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): no remote
// service. Reverse geocoding answers the places of stubs/sdk/poi.json near the point (see
// PoiData), or RESULT_NOT_FOUND when none is near; the answer comes later on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns nothing here, while Baidu's reverseGeoCode returns whether the search started; this
	 * stub also has no geocode method, so onGetGeoCodeResult never fires.
	 */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		List<PoiInfo> near = option == null || option.location == null ? null
				: PoiData.nearest(option.location);
		if (near == null || near.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.poiList = near;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
