// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): renders nothing. It keeps
// the map type, the my-location layer and data, the map status and the marker click listener
// the app sets; a status update moves the map and calls the status-change listener (start,
// change, finish) on the main thread, as a finished map move does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	/** Told when a marker of the map is clicked. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private MapStatus mapStatus = new MapStatus.Builder().zoom(12.0f).build();
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerClickListener;
	private boolean destroyed;

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
	}

	/** Kept only while the my-location layer is on. */
	public void setMyLocationData(MyLocationData data) {
		if (myLocationEnabled) {
			this.myLocationData = data;
		}
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		moveTo(update);
	}

	/**
	 * Nothing animates. As with setMapStatus, the status changes at once, and the listener hears
	 * start, one change and finish on a later main-thread turn. The real map reports changes while
	 * it moves.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		moveTo(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusListener = listener;
	}

	/**
	 * Kept but never called, since this map has no markers to tap.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** Removes the overlays drawn on the map; the stand-in map draws none, so nothing is left to remove. */
	public void clear() {
	}

	void destroy() {
		destroyed = true;
	}

	private void moveTo(MapStatusUpdate update) {
		final MapStatus from = mapStatus;
		final MapStatus to = update.applyTo(from);
		mapStatus = to;
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = statusListener;
				if (destroyed || listener == null) {
					return;
				}
				listener.onMapStatusChangeStart(from);
				listener.onMapStatusChange(to);
				listener.onMapStatusChangeFinish(to);
			}
		});
	}
}
