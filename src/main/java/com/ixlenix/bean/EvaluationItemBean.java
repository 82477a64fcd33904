/*
 * Holds one rating with its author, target, text and score, plus an optional reply with its own
 * author, avatar and time. Every field except score is a string and may be null; score is a float
 * that reads 0.0 when unset. Implementing Serializable lets the whole object, reply included, be
 * written out with any object that holds it.
 */
package com.ixlenix.bean;

import java.io.Serializable;

/**
 * One rating/comment with the optional reply. An empty reply means no reply. Serializable
 * because ClubBean, which holds a list of it, is passed in an Intent.
 */
public class EvaluationItemBean implements Serializable {

	private String userHead;//评价人头像
	private String realname;//评价人
	private String subject;//评价对象
	private String createtime;//评价时间
	private String content;//评价内容
	/**
	 * A float score keeps fractional ratings such as 4.5, which a star bar can show directly.
	 */
	private float score;//评分
	/**
	 * reply, replyHead, replyName and replytime are set independently and nothing here keeps them
	 * consistent, so a view must check reply itself before showing the other three.
	 */
	private String reply;//回复内容
	private String replyHead;//回复人头像
	private String replyName;//回复人
	private String replytime;//回复时间

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReplyHead() {
		return replyHead;
	}

	public void setReplyHead(String replyHead) {
		this.replyHead = replyHead;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
}
