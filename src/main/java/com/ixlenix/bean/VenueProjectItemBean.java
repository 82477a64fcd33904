/*
 * Describes one place under a project: a float price, project and place ids and a name.
 * PDPDetailBean lists these as venueBasePlaceInfos.
 */
package com.ixlenix.bean;

public class VenueProjectItemBean {

	private float placePrice;
	public float getPlacePrice() {
		return placePrice;
	}

	public void setPlacePrice(float placePrice) {
		this.placePrice = placePrice;
	}

	/**
	 * Ids are ints that read 0 when unset, so an unset id and an id of 0 look the same.
	 */
	private int venueProjectId;
	private int venuePlaceId;
	private String placeName;
	
	
	public int getVenueProjectId() {
		return venueProjectId;
	}
	public void setVenueProjectId(int venueProjectId) {
		this.venueProjectId = venueProjectId;
	}
	public int getVenuePlaceId() {
		return venuePlaceId;
	}
	public void setVenuePlaceId(int venuePlaceId) {
		this.venuePlaceId = venuePlaceId;
	}
	public String getPlaceName() {
		return placeName;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	
	
}
