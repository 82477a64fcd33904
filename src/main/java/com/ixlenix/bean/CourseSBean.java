/*
 * Holds one search hit: an int courseId and three strings for title, summary and image address.
 * courseId defaults to 0 when unset, so a hit without an id reads as course 0.
 */
package com.ixlenix.bean;

/**
 * One course in the course search results: its id opens the course page; the row shows its
 * title, picture and summary.
 */
public class CourseSBean {

	private int courseId;//课程ID
	private String title;//标题
	private String content;//简介
	private String img;//图片

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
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
}
