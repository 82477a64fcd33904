/*
 * Holds a liker's int userId, avatar address and nickname. All three are serializable types, so
 * the bean can be written out inside a serialized post; an unset userId reads 0.
 */
package com.ixlenix.bean;

import java.io.Serializable;

/**
 * A user who liked a post. Serializable as an element of InteractionItemBean.
 */
public class LikeUserBean implements Serializable {

	private int userId;//用户ID
	private String head;//头像
	private String nickname;//昵称

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
