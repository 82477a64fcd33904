/*
 * Plain mutable holder for one item's display texts, a price and two integers, each reached only
 * through its own getter and setter. Setters store values exactly as given, with no checks or
 * conversions, and the class fills in nothing itself. A fresh instance therefore reads null for
 * every String field, 0 for minnum and pId, and 0.0f for price until they are set.
 */
package com.ixlenix.bean;

public class appintInfoItem
{
	private String title;
	private String notesTitle;
	private String notesContent;
	private String subjectTitle;
	private String minNumTitle;
	private String projectName;
	private String subjectName;
	private String subjectIcon;
	private String type;
	private String projectTitle;
	private int minnum;
	private int pId;
	/**
	 * Held as a float, so a value keeps only about seven significant digits; for example, 0.1f is
	 * not exactly one tenth.
	 */
	private float price;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNotesTitle() {
		return notesTitle;
	}
	public void setNotesTitle(String notesTitle) {
		this.notesTitle = notesTitle;
	}
	public String getSubjectIcon() {
		return subjectIcon;
	}
	public void setSubjectIcon(String subjectIcon) {
		this.subjectIcon = subjectIcon;
	}
	public String getNotesContent() {
		return notesContent;
	}
	public void setNotesContent(String notesContent) {
		this.notesContent = notesContent;
	}
	public String getSubjectTitle() {
		return subjectTitle;
	}
	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getMinNumTitle() {
		return minNumTitle;
	}
	public void setMinNumTitle(String minNumTitle) {
		this.minNumTitle = minNumTitle;
	}
	/**
	 * The accessor names keep the field's lowercase p, giving getpId and setpId rather than getPId
	 * and setPId.
	 */
	public int getpId() {
		return pId;
	}
	public void setpId(int pId) {
		this.pId = pId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getMinnum() {
		return minnum;
	}
	public void setMinnum(int minnum) {
		this.minnum = minnum;
	}
	public String getProjectTitle() {
		return projectTitle;
	}
	public void setProjectTitle(String projectTitle) {
		this.projectTitle = projectTitle;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	
}
