/*
 * Holds one news item with its id, layout code, text, up to three image addresses, publish time
 * and two counters. Every field is an int or a string, so Java serialization of the item needs no
 * custom handling.
 */
package com.ixlenix.bean;

import java.io.Serializable;

/**
 * One news item. titletype (1-5) picks the row layout; img2 and img3 are only for type 5.
 * Serializable because ClubBean, which holds a list of it, is passed in an Intent.
 */
public class HotNews implements Serializable {

	private int matchNewsId;//新闻ID
	/**
	 * titletype is an int with no range check here, so a value outside 1 to 5, or an unset 0, is
	 * passed straight on to whatever picks the layout.
	 */
	private int titletype;//显示样式
	private String title;//标题
	private String content;//内容
	private String img;//图片
	/**
	 * img2 and img3 are set like img, but nothing here requires them, so for layouts other than
	 * type 5 they may be null.
	 */
	private String img2;//图片2
	private String img3;//图片3
	private String publishtime;//发布时间
	/**
	 * shownum and praiseCount are plain ints with no guard, and setting a new count simply
	 * replaces the old one.
	 */
	private int shownum;//浏览数
	private int praiseCount;//点赞数

	public int getMatchNewsId() {
		return matchNewsId;
	}

	public void setMatchNewsId(int matchNewsId) {
		this.matchNewsId = matchNewsId;
	}

	public int getTitletype() {
		return titletype;
	}

	public void setTitletype(int titletype) {
		this.titletype = titletype;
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

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public int getShownum() {
		return shownum;
	}

	public void setShownum(int shownum) {
		this.shownum = shownum;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
}
