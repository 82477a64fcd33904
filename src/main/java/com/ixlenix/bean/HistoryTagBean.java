/*
 * Wraps one tag string; getTag returns null until setTag is called.
 */
package com.ixlenix.bean;

/**
 * A tag the user used before, offered again on the add-tag screen.
 */
public class HistoryTagBean {

	private String tag;//标签

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
