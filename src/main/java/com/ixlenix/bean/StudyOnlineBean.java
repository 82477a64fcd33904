/*
 * Plain holder with a getter and setter per field; learnId is the only number and reads 0 when
 * never set.
 */
package com.ixlenix.bean;

/**
 * One item of the online learning list.
 */
public class StudyOnlineBean {

	private int learnId;//ID
	private String title;//标题
	private String content;//内容
	private String img;//图片
	/**
	 * The like and view counts are kept as strings, so they are shown as received and need parsing
	 * before any arithmetic.
	 */
	private String goodnum;//点赞数
	private String shownum;//浏览数

	public int getLearnId() {
		return learnId;
	}

	public void setLearnId(int learnId) {
		this.learnId = learnId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getGoodnum() {
		return goodnum;
	}

	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}

	public String getShownum() {
		return shownum;
	}

	public void setShownum(String shownum) {
		this.shownum = shownum;
	}
}
