/*
 * Carries two strings, venueName and createtime, each with its own accessor pair; createtime stays
 * text, so no date parsing or time-zone handling happens here.
 */
package com.ixlenix.bean;

/**
 * One use of a card (card usage history): the venue and the time, as the record list shows them.
 */
public class CardRecordBean {
	private String venueName;//场馆名称
	private String createtime;//使用时间

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
