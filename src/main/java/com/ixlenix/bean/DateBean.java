/*
 * Keeps three strings for one day: a value form, a display form and a weekday label. Nothing here
 * links them, so whoever fills the bean must make sure date and datetext describe the same day.
 */
package com.ixlenix.bean;

/**
 * One day of the date strip on the venue booking screen: date is the value sent to the server,
 * datetext the label shown, week the weekday label.
 */
public class DateBean {

	private String date;//日期
	private String datetext;//显示的日期
	private String week;//星期

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDatetext() {
		return datetext;
	}

	public void setDatetext(String datetext) {
		this.datetext = datetext;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
