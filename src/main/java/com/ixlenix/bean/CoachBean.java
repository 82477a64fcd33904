/*
 * Gathers one coach's profile, counters, prices and photo list into a mutable holder that has an
 * accessor pair per field and no logic of its own. It does not implement Serializable, so it
 * cannot be put into an Intent or Bundle as a Serializable extra. The counters and flags are
 * primitives, so any that are never set read as 0 rather than null, while the text fields and the
 * photo list read as null.
 */
package com.ixlenix.bean;

import java.util.List;

/**
 * A coach, in the coach lists and the coach detail. userId is the coach's account (messages
 * go there); teacherId is the coach record. isFocus 0 = followed, 1 = not followed.
 */
public class CoachBean {

	/**
	 * teacherId and userId are two separate ints and neither is derived from the other here, so
	 * callers must pick the one they need rather than assume the two match.
	 */
	private int teacherId;//教练ID
	private int userId;//教练用户ID
	private String realname;//姓名
	private String tel;//电话
	private String head;//头像
	private String birthday;//生日
	/**
	 * sex is kept as a string, so compare it with the string "1", not the number 1; null and any
	 * other text fall outside that one code.
	 */
	private String sex;//性别 1男
	/**
	 * height and weight are strings with no unit and no numeric check, so any parsing to a number
	 * is left to the caller, who must allow for null or non-numeric text.
	 */
	private String height;//身高
	private String weight;//体重
	private String professionalName;//专业
	private String qualificationsName;//资质
	private String areaName;//区域
	private String placeName;//授课地点
	private String teaching;//授课内容
	private String introduction;//简介
	private String spintroduction;//短简介
	private String shareUrl;//分享地址
	/**
	 * focusNum and orderNum are plain int counters; an unset one stays 0, which a screen cannot
	 * tell apart from a real zero.
	 */
	private int focusNum;//粉丝数
	private int orderNum;//接单数
	/**
	 * Because an int field starts at 0, a coach whose isFocus was never set reads as the followed
	 * state; changing the state means writing the other code, 0 or 1, through setIsFocus.
	 */
	private int isFocus;//0已关注 1未关注
	/**
	 * privateprice is a double while groupprice is a String, so the two prices need different
	 * formatting: the double may need rounding before display, while the string is shown exactly
	 * as given.
	 */
	private double privateprice;//私教价格
	private String groupprice;//团课价格
	/**
	 * score is a float, so fractional ratings such as 4.5 are kept, and an unset score is 0.0.
	 */
	private float score;//评分
	private List<PhotosBean> photos;//照片

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getProfessionalName() {
		return professionalName;
	}

	public void setProfessionalName(String professionalName) {
		this.professionalName = professionalName;
	}

	public String getQualificationsName() {
		return qualificationsName;
	}

	public void setQualificationsName(String qualificationsName) {
		this.qualificationsName = qualificationsName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getTeaching() {
		return teaching;
	}

	public void setTeaching(String teaching) {
		this.teaching = teaching;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getSpintroduction() {
		return spintroduction;
	}

	public void setSpintroduction(String spintroduction) {
		this.spintroduction = spintroduction;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getFocusNum() {
		return focusNum;
	}

	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public double getPrivateprice() {
		return privateprice;
	}

	public void setPrivateprice(double privateprice) {
		this.privateprice = privateprice;
	}

	public String getGroupprice() {
		return groupprice;
	}

	public void setGroupprice(String groupprice) {
		this.groupprice = groupprice;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
	 * bean; it is null when no list was set.
	 */
	public List<PhotosBean> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotosBean> photos) {
		this.photos = photos;
	}
}
