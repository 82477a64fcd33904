/*
 * Data holder for one membership card as returned by the server. It has plain getters and setters
 * for the card's name, images, number, usage counts, expiry date and holder.
 */
package com.ixlenix.bean;

/**
 * One card of "my cards", also the card detail. Counts are ints; the card number
 * is kept as text because it is an identifier, not a quantity.
 */
public class CardListItemBean {

	/**
	 * A numeric id, unlike cardNum.
	 */
	private int cardId;//卡ID
	private String cardName;//卡名称
	private String cardDesc;//卡说明
	private String cardIcon;//卡图标
	private String cardImg;//卡背景图
	private String cardNum;//卡号
	/**
	 * Primitive ints default to 0 when the server leaves a count out, so a missing value reads the
	 * same as zero.
	 */
	private int count;//剩余次数
	/**
	 * Compared with cardUsedByDay to get today's remaining uses. For example, a limit of 3 with 1
	 * used leaves 2.
	 */
	private int limitCountByDay;//每天限用次数
	private int cardUsedByDay;//今天已用次数
	/**
	 * Kept as text in the server's format.
	 */
	private String expireDate;//到期日期
	private String realname;//持卡人
	private String tel;//电话

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardDesc() {
		return cardDesc;
	}

	public void setCardDesc(String cardDesc) {
		this.cardDesc = cardDesc;
	}

	public String getCardIcon() {
		return cardIcon;
	}

	public void setCardIcon(String cardIcon) {
		this.cardIcon = cardIcon;
	}

	public String getCardImg() {
		return cardImg;
	}

	public void setCardImg(String cardImg) {
		this.cardImg = cardImg;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLimitCountByDay() {
		return limitCountByDay;
	}

	public void setLimitCountByDay(int limitCountByDay) {
		this.limitCountByDay = limitCountByDay;
	}

	public int getCardUsedByDay() {
		return cardUsedByDay;
	}

	public void setCardUsedByDay(int cardUsedByDay) {
		this.cardUsedByDay = cardUsedByDay;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
