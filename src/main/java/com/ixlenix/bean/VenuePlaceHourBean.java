/*
 * Pairs an hour number with a list of VenuePHitemBean entries; nothing here checks that each
 * entry's own placeHour matches it.
 */
package com.ixlenix.bean;

import java.util.List;

public class VenuePlaceHourBean {

	private int placeHour;
	private List<VenuePHitemBean> placeInfo;
	public int getPlaceHour() {
		return placeHour;
	}
	public void setPlaceHour(int placeHour) {
		this.placeHour = placeHour;
	}
	public List<VenuePHitemBean> getPlaceInfo() {
		return placeInfo;
	}
	public void setPlaceInfo(List<VenuePHitemBean> placeInfo) {
		this.placeInfo = placeInfo;
	}
	
	
	
	
}
