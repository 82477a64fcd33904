/*
 * Holds one venue's detail: ids, contact phone, prices, average score, opening hours as strings,
 * descriptive text, image and address. It also holds lists of EvaluationItemBean comments and
 * VenueProjectBean projects, plus a total comment count. Fields sit among their accessors in no
 * fixed order. Every getter returns the stored value untouched, so any consistency between related
 * fields, such as the comment list and its count, depends on whatever code fills the object.
 */
package com.ixlenix.bean;

import java.util.List;

public class VenueDetailBean{
	
	private int venueId;
	public int getVenueId() {
		return venueId;
	}

	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}

	public int getClubId() {
		return clubId;
	}

	public void setClubId(int clubId) {
		this.clubId = clubId;
	}

	private int clubId;
	
	/**
	 * Float here while sitePrice is a double, so the two prices use different precision; 12.3
	 * stored in both compares unequal once the float is widened to double.
	 */
	private float avgPrice;

	public float getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(float avgPrice) {
		this.avgPrice = avgPrice;
	}

	public String getContacttel() {
		return contacttel;
	}

	public void setContacttel(String contacttel) {
		this.contacttel = contacttel;
	}

	private String contacttel;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Distance is text here, while VenuesBean keeps distance as an int, so values cannot move
	 * between the two beans without conversion.
	 */
	private String distance;
	
	private double sitePrice;
	
	private float avgScore;

	public float getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}

	public String getVenueServices() {
		return venueServices;
	}

	public void setVenueServices(String venueServices) {
		this.venueServices = venueServices;
	}

	private String venueServices;
	
	/**
	 * Opening and closing hours are both strings with no format check or ordering rule, so a start
	 * later than the end is stored as given.
	 */
	private String bussinessStartHour;

	public String getBussinessStartHour() {
		return bussinessStartHour;
	}

	public void setBussinessStartHour(String bussinessStartHour) {
		this.bussinessStartHour = bussinessStartHour;
	}

	public String getBussinessEndHour() {
		return bussinessEndHour;
	}

	public void setBussinessEndHour(String bussinessEndHour) {
		this.bussinessEndHour = bussinessEndHour;
	}

	private String bussinessEndHour;

	public String getVenueImg() {
		return venueImg;
	}

	public void setVenueImg(String venueImg) {
		this.venueImg = venueImg;
	}

	public String getVenueDesc() {
		return venueDesc;
	}

	public void setVenueDesc(String venueDesc) {
		this.venueDesc = venueDesc;
	}

	public String getVenueFacility() {
		return venueFacility;
	}

	public void setVenueFacility(String venueFacility) {
		this.venueFacility = venueFacility;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	
	public List<EvaluationItemBean> getVenueComments() {
		return venueComments;
	}

	public void setVenueComments(List<EvaluationItemBean> venueComments) {
		this.venueComments = venueComments;
	}


	public List<VenueProjectBean> getVenueProjects() {
		return venueProjects;
	}

	public void setVenueProjects(List<VenueProjectBean> venueProjects) {
		this.venueProjects = venueProjects;
	}

	public double getSitePrice() {
		return sitePrice;
	}

	public void setSitePrice(double sitePrice) {
		this.sitePrice = sitePrice;
	}
	
	private String venueImg;
	private String venueDesc;
	private String venueFacility;
	private String venueName;
	private String detailAddress;
	/**
	 * No access modifier, so any class in com.ixlenix.bean can read or replace this list without
	 * the setter.
	 */
	List<EvaluationItemBean> venueComments;
	
	
	/**
	 * Kept apart from venueComments, and nothing here keeps it equal to that list's size.
	 */
	private int venueCommentTotalCount;

	public int getVenueCommentTotalCount() {
		return venueCommentTotalCount;
	}

	public void setVenueCommentTotalCount(int venueCommentTotalCount) {
		this.venueCommentTotalCount = venueCommentTotalCount;
	}

	 /**
	  * Package-private like venueComments, so code in com.ixlenix.bean can replace it without
	  * setVenueProjects; it is null until set.
	  */
	 List<VenueProjectBean> venueProjects;
}
