/*
 * Serializable summary of one venue. It holds name, image, club, city and project names, average
 * price and score, site price, a separate score, distance, total place count, ids and a contact
 * phone. Each getter returns what its setter last stored, with no checks or derived values. Fields
 * sit next to their accessors in no fixed order.
 */
package com.ixlenix.bean;

import java.io.Serializable;

public class VenuesBean implements Serializable {

	/**
	 * Float, like sitePrice, so money values are binary approximations; 0.1f, for instance, is not
	 * exactly 0.1.
	 */
	private float avgPrice;
	private String venueName;

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public float getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(float avgPrice) {
		this.avgPrice = avgPrice;
	}

	public float getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}

	/**
	 * Int here but a String in VenueDetailBean, so a fractional distance such as 1.5 becomes 1
	 * when cast into this field.
	 */
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	private float avgScore;
	private int distance;
	public String getProjectNames() {
		return projectNames;
	}

	public void setProjectNames(String projectNames) {
		this.projectNames = projectNames;
	}

	/**
	 * One string for project names, kept apart from projectName; nothing here splits, joins or
	 * syncs the two.
	 */
	private String projectNames;
	
	public String getVenueImg() {
		return venueImg;
	}

	public void setVenueImg(String venueImg) {
		this.venueImg = venueImg;
	}

	private String venueImg;

	public int getTotalPlaceNums() {
		return totalPlaceNums;
	}

	public void setTotalPlaceNums(int totalPlaceNums) {
		this.totalPlaceNums = totalPlaceNums;
	}

	/**
	 * Not derived from any project list; it holds whatever count setTotalPlaceNums was given, and
	 * 0 by default.
	 */
	private int totalPlaceNums;
	public int getVenueId() {
		return venueId;
	}

	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}


	private int venueId;
	public int getClubId() {
		return clubId;
	}

	public void setClubId(int clubId) {
		this.clubId = clubId;
	}


	private int clubId;
	
	public String getSphead() {
		return sphead;
	}

	public void setSphead(String sphead) {
		this.sphead = sphead;
	}

	private String sphead;
	
	
	private String clubname;
	
	
	public String getClubname() {
		return clubname;
	}

	public void setClubname(String clubname) {
		this.clubname = clubname;
	}

	private String projectName;
	
	
	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}


	private String cityName;
	
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}


	
	/**
	 * A second float next to avgScore; setting one leaves the other unchanged.
	 */
	private float score;
	
	
	
	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getSitePrice() {
		return sitePrice;
	}

	public void setSitePrice(float sitePrice) {
		this.sitePrice = sitePrice;
	}

	private float sitePrice;
	
	private String contacttel;

	public String getContacttel() {
		return contacttel;
	}

	public void setContacttel(String contacttel) {
		this.contacttel = contacttel;
	}

	
}
