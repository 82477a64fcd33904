/*
 * Holds one venue project: price and place count as ints, the venue and project ids, a code and a
 * name; VenueDetailBean keeps a list of these.
 */
package com.ixlenix.bean;

public class VenueProjectBean {

	/**
	 * Int price, unlike the float placePrice of VenueProjectItemBean and VenuePHitemBean, so no
	 * fraction can be stored here. Assigning from a float needs an explicit cast that drops the
	 * fraction, so 19.9 becomes 19.
	 */
	private int placePrice;
	private int placeNums;
	private int venueId;
	private int venueProjectId;
	private String projectCode;
	private String projectName;
	
	public int getPlacePrice() {
		return placePrice;
	}
	public void setPlacePrice(int placePrice) {
		this.placePrice = placePrice;
	}
	public int getPlaceNums() {
		return placeNums;
	}
	public void setPlaceNums(int placeNums) {
		this.placeNums = placeNums;
	}
	public int getVenueId() {
		return venueId;
	}
	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}
	public int getVenueProjectId() {
		return venueProjectId;
	}
	public void setVenueProjectId(int venueProjectId) {
		this.venueProjectId = venueProjectId;
	}
	public String getProjectCode() {
		return projectCode;
	}
	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	
	
	
}
