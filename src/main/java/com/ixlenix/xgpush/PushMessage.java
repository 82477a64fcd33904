/*
 * Serializable record of one received push message: title, body, send time as epoch milliseconds
 * and as a preformatted string, and an integer status whose field carries the asqlite Id
 * annotation used by the database layer.
 */
package com.ixlenix.xgpush;

import com.ixlenix.db.asqlite.Id;

import java.io.Serializable;

public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	private String pushTime;
	private long time;// 时间的毫秒值
	@Id
	private int statu;
	private String title;
	private String msgBody;

	/**
	 * Defaults leave status 0, title and body empty and time 0; pushTime stays null until set.
	 */
	public PushMessage() {
		this.statu = 0;
		this.title = "";
		this.msgBody = "";
		this.time = 0L;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

}
