/*
 * Holds one module entry as eleven independent strings: a name, an image, a link, a command and
 * the fields for coach, course and club entries. No field is required and nothing checks which
 * ones are filled, so any of them may be null.
 */
package com.ixlenix.bean;

/**
 * One entry of a home-page module. Which fields are filled depends on the module type;
 * command or url is handed to JumpUtil when the entry is tapped.
 */
public class ModelChildItem {

	private String name;//名称
	private String img;//图片
	/**
	 * url and command are separate fields, and nothing here decides which one applies when both
	 * are set; that choice is left to the code that reads them.
	 */
	private String url;//链接
	private String command;//跳转命令
	/**
	 * sphead holds an image address apart from img and head, so there are three image fields, and
	 * a view must read the one its module type fills.
	 */
	private String sphead;//图片
	private String spintroduction;//简介
	/**
	 * realname, classesname, head, clubname and introduction are plain strings with no link
	 * between them, so setting one never changes another.
	 */
	private String realname;//姓名
	private String classesname;//课程名称
	private String head;//头像
	private String clubname;//社团名称
	private String introduction;//介绍

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getSphead() {
		return sphead;
	}

	public void setSphead(String sphead) {
		this.sphead = sphead;
	}

	public String getSpintroduction() {
		return spintroduction;
	}

	public void setSpintroduction(String spintroduction) {
		this.spintroduction = spintroduction;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getClassesname() {
		return classesname;
	}

	public void setClassesname(String classesname) {
		this.classesname = classesname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getClubname() {
		return clubname;
	}

	public void setClubname(String clubname) {
		this.clubname = clubname;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
