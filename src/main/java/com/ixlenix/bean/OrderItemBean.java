/*
 * Carries the data of one order as plain fields with paired accessors: order number, amount,
 * subject and body text, contact and comment details, images, ids, counts and a nested list of
 * OrderHistoryBean records. No method derives one field from another. Each getter returns exactly
 * what the matching setter stored, so related fields only agree if the code filling this object
 * sets them together. Examples are totalNum and totalNumDispaly, or startcoursenums and the
 * history list. Several values that look numeric, such as amount and lessionsnum, are held as
 * strings and are never parsed here.
 */
package com.ixlenix.bean;

import java.util.List;

public class OrderItemBean {
	
	private String phoneNo;
	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * Time values such as updatetime, starttime and createtime are plain strings, and this class
	 * neither parses nor checks their format.
	 */
	private String projectName;
	private String updatetime;
	private String nickname;
	private String realname;
	private String personalClassImg;
	private String groupClassImg;
	private String lessionsnum;
	private String contactname;
	private String contacttel;
	private String type;
	private String body;
	private String starttime;
	private String subject;
	private String createtime;
	/**
	 * Held as a String, so no rounding or arithmetic happens here; it is null until setAmount is
	 * called.
	 */
	private String amount;
	private String orderNo;
	/**
	 * Primitive int, so an order whose state was never set reads as 0 rather than null.
	 */
	private int state;
	private String sphead;
	private int startcoursenums;
	
	private int appointId;
	
	public int getAppointId() {
		return appointId;
	}

	public void setAppointId(int appointId) {
		this.appointId = appointId;
	}

	public int getStartcoursenums() {
		return startcoursenums;
	}

	public void setStartcoursenums(int startcoursenums) {
		this.startcoursenums = startcoursenums;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * Declared after its accessors, which Java allows; it starts at 0 and is separate from the
	 * string totalNumDispaly, so setting one never changes the other.
	 */
	private int totalNum;

	public String getSphead() {
		return sphead;
	}

	public void setSphead(String sphead) {
		this.sphead = sphead;
	}

	public List<OrderHistoryBean> getOrderStartCourseHistory() {
		return orderStartCourseHistory;
	}

	public void setOrderStartCourseHistory(
			List<OrderHistoryBean> orderStartCourseHistory) {
		this.orderStartCourseHistory = orderStartCourseHistory;
	}
	/**
	 * Stored by reference from setOrderStartCourseHistory and returned the same way, so edits to
	 * the list through either side show in both; it stays null until set.
	 */
	private List<OrderHistoryBean>  orderStartCourseHistory;
	
	private int toId;
	
	public int getToId() {
		return toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	private String titleName;
	
	/**
	 * The field name is capitalised, so setClassImg can assign it without this because its
	 * parameter, classImg, differs only in case. Renaming the parameter to ClassImg would turn
	 * that line into a self-assignment and leave the field null.
	 */
	private String ClassImg;
	
	public String getClassImg() {
		return ClassImg;
	}

	public void setClassImg(String classImg) {
		ClassImg = classImg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;
	
	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	/**
	 * Like appointId, toId and objectid, this int id reads 0 when never set, so an unset id and an
	 * id of 0 look the same.
	 */
	private int commentId;

	private String contactHead;

	private String commentContent;
	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getTotalNumDispaly() {
		return totalNumDispaly;
	}

	public void setTotalNumDispaly(String totalNumDispaly) {
		this.totalNumDispaly = totalNumDispaly;
	}

	private String paymentType;
	
	private String totalNumDispaly;
	
	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	private String commentReply;

	public String getCommentReply() {
		return commentReply;
	}

	public void setCommentReply(String commentReply) {
		this.commentReply = commentReply;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContactHead() {
		return contactHead;
	}

	public void setContactHead(String contactHead) {
		this.contactHead = contactHead;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContacttel() {
		return contacttel;
	}

	public void setContacttel(String contacttel) {
		this.contacttel = contacttel;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public String getLessionsnum() {
		return lessionsnum;
	}

	public void setLessionsnum(String lessionsnum) {
		this.lessionsnum = lessionsnum;
	}

	public String getPersonalClassImg() {
		return personalClassImg;
	}

	public void setPersonalClassImg(String personalClassImg) {
		this.personalClassImg = personalClassImg;
	}

	public String getGroupClassImg() {
		return groupClassImg;
	}

	public void setGroupClassImg(String groupClassImg) {
		this.groupClassImg = groupClassImg;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getObjectid() {
		return objectid;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	/**
	 * Declared last, after its accessors, and defaults to 0 until setObjectid runs.
	 */
	private int objectid;
}
