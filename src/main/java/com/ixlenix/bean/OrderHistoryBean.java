/*
 * Holds an int count, a boxed time value and an order number string; OrderItemBean keeps a list of
 * these as orderStartCourseHistory.
 */
package com.ixlenix.bean;

public class OrderHistoryBean {
	private int startcoursenum;

	/**
	 * Boxed Long, so it stays null when never set, and unboxing a null from getConfirmtime into a
	 * long throws NullPointerException.
	 */
	private Long confirmtime;
	private String orderno;
	public int getStartcoursenum() {
		return startcoursenum;
	}

	public void setStartcoursenum(int startcoursenum) {
		this.startcoursenum = startcoursenum;
	}

	public Long getConfirmtime() {
		return confirmtime;
	}

	public void setConfirmtime(Long confirmtime) {
		this.confirmtime = confirmtime;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	
	

}
