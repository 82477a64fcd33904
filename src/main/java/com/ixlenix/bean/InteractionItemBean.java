/*
 * Holds one feed post: the author's id, nickname, avatar and sex, the post's text, place and share
 * address, and four lists for photos, tags, likers and comments, each with its own total count.
 * Because the class implements Serializable, every element type in those lists must be
 * serializable and each List object must be a serializable implementation, or writing the post out
 * throws NotSerializableException. The lists and their counts are stored apart, and nothing here
 * keeps a list's size equal to its count.
 */
package com.ixlenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the interaction feed with its photos, tags, likes and comments.
 * Serializable: the detail screen hands the updated post back in an Intent, so the beans in its
 * lists are Serializable too.
 */
public class InteractionItemBean implements Serializable {

	private int interactId;//动态ID
	private int userId;//发布人ID
	private String nickname;//昵称
	private String head;//头像
	/**
	 * sex is kept as a string, so compare it with the string "2" rather than with a number.
	 */
	private String sex;//性别 2女
	private String createtime;//发布时间
	private String place;//位置
	private String content;//内容
	private String shareUrl;//分享地址
	private List<PicBean> photos;//图片
	private List<TagBean> interactTags;//标签
	private List<LikeUserBean> interactPraise;//点赞用户
	/**
	 * interactPraiseTotalCount is separate from interactPraise.size(), so after a local like both
	 * the list and this count must be updated, or the post handed back will show mismatched
	 * numbers.
	 */
	private int interactPraiseTotalCount;//点赞数
	private List<CommentBean> interactComments;//评论
	private int interactCommentsTotalCount;//评论数

	public int getInteractId() {
		return interactId;
	}

	public void setInteractId(int interactId) {
		this.interactId = interactId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<PicBean> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PicBean> photos) {
		this.photos = photos;
	}

	public List<TagBean> getInteractTags() {
		return interactTags;
	}

	public void setInteractTags(List<TagBean> interactTags) {
		this.interactTags = interactTags;
	}

	public List<LikeUserBean> getInteractPraise() {
		return interactPraise;
	}

	public void setInteractPraise(List<LikeUserBean> interactPraise) {
		this.interactPraise = interactPraise;
	}

	public int getInteractPraiseTotalCount() {
		return interactPraiseTotalCount;
	}

	public void setInteractPraiseTotalCount(int interactPraiseTotalCount) {
		this.interactPraiseTotalCount = interactPraiseTotalCount;
	}

	/**
	 * Returns the stored list itself, so adding a comment to it changes this post directly; it is
	 * null if no list was set.
	 */
	public List<CommentBean> getInteractComments() {
		return interactComments;
	}

	public void setInteractComments(List<CommentBean> interactComments) {
		this.interactComments = interactComments;
	}

	public int getInteractCommentsTotalCount() {
		return interactCommentsTotalCount;
	}

	public void setInteractCommentsTotalCount(int interactCommentsTotalCount) {
		this.interactCommentsTotalCount = interactCommentsTotalCount;
	}
}
