// Stand-in helper (no counterpart in the Baidu SDK): the places of the stand-in POI search,
// reverse geocoding and location POI list, read from stubs/sdk/poi.json (an array of
// {id, name, address, city, lat, lng}); no file gives no places.
package com.baidu.mapapi.search.core;

import com.baidu.location.StandInFiles;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiData {
	/** Places farther than this from a point are not near it. */
	public static final double NEARBY_METERS = 3000;
	/** Most places in one answer (one page). */
	public static final int PAGE_SIZE = 10;

	private final String id;
	private final String name;
	private final String address;
	private final String city;
	private final double lat;
	private final double lng;

	private PoiData(JSONObject json) throws JSONException {
		id = json.optString("id");
		name = json.getString("name");
		address = json.optString("address");
		city = json.optString("city");
		lat = json.getDouble("lat");
		lng = json.getDouble("lng");
	}

	private PoiInfo toInfo() {
		PoiInfo info = new Found(id);
		info.name = name;
		info.location = new LatLng(lat, lng);
		return info;
	}

	/** A PoiInfo that remembers the id of its place. */
	private static class Found extends PoiInfo {
		final String id;

		Found(String id) {
			this.id = id;
		}
	}

	public static String idOf(PoiInfo info) {
		return info instanceof Found ? ((Found) info).id : null;
	}

	/** Places of the city whose name or address holds the keyword, page by page. */
	public static List<PoiInfo> inCity(String city, String keyword, int pageNum) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiData place : load()) {
			if (place.matches(keyword) && sameCity(place.city, city)) {
				found.add(place.toInfo());
			}
		}
		int from = Math.max(pageNum, 0) * PAGE_SIZE;
		if (from >= found.size()) {
			return new ArrayList<PoiInfo>();
		}
		return new ArrayList<PoiInfo>(found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
	}

	/** Whether a place of another city has the keyword. */
	public static boolean elsewhere(String city, String keyword) {
		for (PoiData place : load()) {
			if (place.matches(keyword) && !sameCity(place.city, city)) {
				return true;
			}
		}
		return false;
	}

	/** Places within NEARBY_METERS of the point, nearest first, at most one page. */
	public static List<PoiInfo> nearest(final LatLng point) {
		List<PoiData> near = new ArrayList<PoiData>();
		for (PoiData place : load()) {
			if (distance(point.latitude, point.longitude, place.lat, place.lng) <= NEARBY_METERS) {
				near.add(place);
			}
		}
		Collections.sort(near, new Comparator<PoiData>() {
			@Override
			public int compare(PoiData a, PoiData b) {
				return Double.compare(distance(point.latitude, point.longitude, a.lat, a.lng),
						distance(point.latitude, point.longitude, b.lat, b.lng));
			}
		});
		List<PoiInfo> result = new ArrayList<PoiInfo>();
		for (int i = 0; i < near.size() && i < PAGE_SIZE; i++) {
			result.add(near.get(i).toInfo());
		}
		return result;
	}

	/** Distance in metres between two points (equirectangular, fine within a city). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	private boolean matches(String keyword) {
		return keyword != null && keyword.length() > 0
				&& (name.contains(keyword) || address.contains(keyword));
	}

	/** "苏州" and "苏州市" name the same city; no city given means any city. */
	private static boolean sameCity(String placeCity, String city) {
		if (city == null || city.length() == 0) {
			return true;
		}
		return placeCity.startsWith(city) || (placeCity.length() > 0 && city.startsWith(placeCity));
	}

	private static List<PoiData> load() {
		List<PoiData> places = new ArrayList<PoiData>();
		File file = StandInFiles.find("poi.json");
		if (file == null) {
			return places;
		}
		try {
			JSONArray array = new JSONArray(read(file));
			for (int i = 0; i < array.length(); i++) {
				places.add(new PoiData(array.getJSONObject(i)));
			}
		} catch (IOException e) {
			places.clear();
		} catch (JSONException e) {
			places.clear();
		}
		return places;
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
