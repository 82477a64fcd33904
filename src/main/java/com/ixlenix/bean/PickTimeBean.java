/*
 * Holds a date string with start and end hours, each hour kept twice: once as text and once as an
 * int.
 */
package com.ixlenix.bean;

public class PickTimeBean {

	private String date;
	
	/**
	 * The string and int forms of each hour are set separately and never synced, so shourString
	 * can disagree with shour unless the caller sets both. ehour and ehourString work the same
	 * way.
	 */
	private String shourString;
	
	private int shour;
	
	private String ehourString;
	
	private int ehour;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getShourString() {
		return shourString;
	}

	public void setShourString(String shourString) {
		this.shourString = shourString;
	}

	public int getShour() {
		return shour;
	}

	public void setShour(int shour) {
		this.shour = shour;
	}

	public String getEhourString() {
		return ehourString;
	}

	public void setEhourString(String ehourString) {
		this.ehourString = ehourString;
	}

	public int getEhour() {
		return ehour;
	}

	public void setEhour(int ehour) {
		this.ehour = ehour;
	}
	
	
	
	
}
