/*
 * Holds one message or conversation row: sender and receiver ids, a name and avatar for each side,
 * a plain nickname and head, the content, the time and an unread count. Nothing here ties these
 * fields together, so the same bean can carry either side's names or only the plain nickname and
 * head, and a reader must fall back when a field is null.
 */
package com.ixlenix.bean;

/**
 * A message: a private conversation row (s = sender, t = receiver side), a system message
 * or one message of a conversation. sendid and toid are user ids.
 */
public class MessageItemBean {

	private int sendid;//发送人ID
	private int toid;//接收人ID
	/**
	 * The accessors for sNickname and tNickname keep the lowercase prefix letter, as getsNickname,
	 * setsNickname, gettNickname and settNickname, and callers must use these exact names.
	 */
	private String sNickname;//发送人昵称
	private String shead;//发送人头像
	private String tNickname;//接收人昵称
	private String thead;//接收人头像
	private String nickname;//昵称
	private String head;//头像
	private String content;//内容
	private String createtime;//时间
	/**
	 * unReadNum is an int counter that starts at 0, so a row with no count set shows no unread
	 * messages.
	 */
	private int unReadNum;//未读数

	public int getSendid() {
		return sendid;
	}

	public void setSendid(int sendid) {
		this.sendid = sendid;
	}

	public int getToid() {
		return toid;
	}

	public void setToid(int toid) {
		this.toid = toid;
	}

	public String getsNickname() {
		return sNickname;
	}

	public void setsNickname(String sNickname) {
		this.sNickname = sNickname;
	}

	public String getShead() {
		return shead;
	}

	public void setShead(String shead) {
		this.shead = shead;
	}

	public String gettNickname() {
		return tNickname;
	}

	public void settNickname(String tNickname) {
		this.tNickname = tNickname;
	}

	public String getThead() {
		return thead;
	}

	public void setThead(String thead) {
		this.thead = thead;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
}
