/*
 * Keeps the results of a Baidu POI search and tracks markers for them. setData stores the result
 * list, where a null result or list becomes empty. addToMap then builds up to ten markers for the
 * results that have a location and records which result each marker stands for. zoomToSpan and
 * marker clicks read those recorded indexes, so addToMap must run after setData before they are
 * used.
 */
package com.ixlenix.util;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称:PoiOverlay
 * 类描述:POI检索结果的覆盖物：每个结果（最多10个）一个标注，点击标注回调onPoiClick(结果序号)，
 * zoomToSpan把地图移到能看到全部结果的位置
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private static final int MAX_POI_SIZE = 10;

	/**
	 * The map whose camera zoomToSpan and onPoiClick move.
	 */
	private final BaiduMap mBaiduMap;
	private final Activity mActivity;
	/**
	 * Replaced, not merged, by each setData call.
	 */
	private List<PoiInfo> mPoiList = new ArrayList<PoiInfo>();
	/** 标注及其对应的结果序号 */
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	/**
	 * Kept parallel to mMarkers: entry k is the result index for marker k. Because results without
	 * a location are skipped, the two need not match, as in results 0, 1, 3 when result 2 has
	 * none.
	 */
	private final List<Integer> mMarkerIndexes = new ArrayList<Integer>();

	public PoiOverlay(BaiduMap baiduMap, Activity activity) {
		mBaiduMap = baiduMap;
		mActivity = activity;
	}

	public void setData(PoiResult poiResult) {
		List<PoiInfo> list = poiResult == null ? null : poiResult.getAllPoi();
		mPoiList = list == null ? new ArrayList<PoiInfo>() : list;
	}

	/** 为有坐标的结果加上标注 */
	public void addToMap() {
		// Both lists are cleared together so they stay parallel.
		mMarkers.clear();
		mMarkerIndexes.clear();
		// The cap counts markers actually made, not results looked at. Results without a location
		// neither use up the cap nor stop the loop.
		for (int i = 0; i < mPoiList.size() && mMarkers.size() < MAX_POI_SIZE; i++) {
			if (mPoiList.get(i).location == null)
				continue;
			mMarkers.add(new Marker());
			mMarkerIndexes.add(i);
		}
	}

	/** 地图中心移到全部标注的中心，缩放到能看到全部标注 */
	public void zoomToSpan() {
		if (mMarkerIndexes.isEmpty())
			return;
		// The starting values are the opposite extremes of valid latitude and longitude, so the
		// first point replaces all four.
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (Integer index : mMarkerIndexes) {
			LatLng ll = mPoiList.get(index).location;
			minLat = Math.min(minLat, ll.latitude);
			maxLat = Math.max(maxLat, ll.latitude);
			minLng = Math.min(minLng, ll.longitude);
			maxLng = Math.max(maxLng, ll.longitude);
		}
		// The larger of the two spans in degrees decides the zoom. The level is floor(log2(360 /
		// span)) held between 3 and 18. A 0.05 degree spread gives log2(7200) ≈ 12.8, which gives
		// level 12. A single point, with span 0, goes straight to 18.
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// 每放大一级，可见范围减半；只有一个点时用街道级别
		float zoom = span <= 0 ? 18f
				: (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
		// The camera centres on the middle of the box around the markers, not the average of the
		// points.
		LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
				new MapStatus.Builder().target(center).zoom(zoom).build()));
	}

	/** 点击第index个结果：显示名称，地图移到该处 */
	public boolean onPoiClick(int index) {
		// An index outside the current results is refused with false.
		if (index < 0 || index >= mPoiList.size())
			return false;
		PoiInfo poi = mPoiList.get(index);
		Toast.makeText(mActivity, poi.name, Toast.LENGTH_SHORT).show();
		if (poi.location != null)
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(poi.location));
		// A click counts as handled even when the result has no location and the map stays put.
		return true;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// indexOf matches by equals. A marker this overlay did not make gives -1, so the click is
		// left to other listeners.
		int i = mMarkers.indexOf(marker);
		return i >= 0 && onPoiClick(mMarkerIndexes.get(i));
	}
}
