/*
 * Groups two lists for one detail view: base place entries as VenueProjectItemBean and per-hour
 * groups as VenuePlaceHourBean, each of which nests its own VenuePHitemBean list.
 */
package com.ixlenix.bean;

import java.util.List;

public class PDPDetailBean {

	/**
	 * Both lists are stored and returned by reference with no copying, and stay null until their
	 * setters run.
	 */
	private List<VenueProjectItemBean> venueBasePlaceInfos;
	
	
	private List<VenuePlaceHourBean> venuePlaceDetailInfos;


	public List<VenueProjectItemBean> getVenueBasePlaceInfos() {
		return venueBasePlaceInfos;
	}


	public void setVenueBasePlaceInfos(
			List<VenueProjectItemBean> venueBasePlaceInfos) {
		this.venueBasePlaceInfos = venueBasePlaceInfos;
	}


	public List<VenuePlaceHourBean> getVenuePlaceDetailInfos() {
		return venuePlaceDetailInfos;
	}


	public void setVenuePlaceDetailInfos(
			List<VenuePlaceHourBean> venuePlaceDetailInfos) {
		this.venuePlaceDetailInfos = venuePlaceDetailInfos;
	}
	
	
	
	
	
	
}
