/*
 * Serializable holder pairing a place name with an int hour value; both start unset, as null and
 * 0, and change only through their setters.
 */
package com.ixlenix.bean;

import java.io.Serializable;

public class OrderPlaceMapBean implements Serializable {
	
	private int placeHour;//选中的场次小时数
	private String placeName;
	public int getPlaceHour() {
		return placeHour;
	}
	public void setPlaceHour(int placeHour) {
		this.placeHour = placeHour;
	}
	public String getPlaceName() {
		return placeName;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	
	

}
