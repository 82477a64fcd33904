/*
 * Describes one place at one hour: project, place and hour ids, a price, a state code, a choose
 * flag kept as an int, a date string, a name and an hour number. It is the element type of
 * VenuePlaceHourBean's placeInfo list.
 */
package com.ixlenix.bean;

public class VenuePHitemBean {


	private int venueProjectId;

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

	private int venuePlaceId;
	
	/**
	 * An int rather than a boolean, and this class gives no meaning to any value; it reads 0 when
	 * never set.
	 */
	private int isChoose;
	
	public int getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(int isChoose) {
		this.isChoose = isChoose;
	}

	private int venuePlaceHourId;
	
	public int getVenuePlaceHourId() {
		return venuePlaceHourId;
	}

	public void setVenuePlaceHourId(int venuePlaceHourId) {
		this.venuePlaceHourId = venuePlaceHourId;
	}

	/**
	 * Float, while VenueProjectBean keeps placePrice as an int, so a price such as 25.5 keeps its
	 * fraction here but not there.
	 */
	private float placePrice;
	
	public float getPlacePrice() {
		return placePrice;
	}

	public void setPlacePrice(float placePrice) {
		this.placePrice = placePrice;
	}

	/**
	 * 场地状态
	 */
	private int placeState;
	
	public int getPlaceState() {
		return placeState;
	}

	public void setPlaceState(int placeState) {
		this.placeState = placeState;
	}

	public String getPlaceDate() {
		return placeDate;
	}

	public void setPlaceDate(String placeDate) {
		this.placeDate = placeDate;
	}

	//哪一天的某个小时的时间
	private String placeDate;

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public int getPlaceHour() {
		return placeHour;
	}

	public void setPlaceHour(int placeHour) {
		this.placeHour = placeHour;
	}

	private String placeName;//场地名称

	private int placeHour;//第几小时
	
	
	
}
