/*
 * Describes one placed activity order for display: its number, state, price, contact, place and
 * times, plus appointId. state and appointId are ints and read 0 when unset. Every other field is
 * a string, including amount, so the price is shown as received and never rounded here. The bean
 * has no behaviour, and nothing checks that state agrees with paymentType or updatetime.
 */
package com.ixlenix.bean;

/**
 * An activity order, in the list and the order detail. state uses the order state codes
 * (0 unpaid ... 10 payment cancelled); appointId is the id the rating is sent for.
 */
public class EventOrderBean {

	private String orderno;//订单号
	/**
	 * state is an int code, and an unset state is 0, the same value as the first code listed for
	 * this class, so a missing state cannot be told apart from a real first state.
	 */
	private int state;//订单状态
	/**
	 * appointId is separate from orderno: orderno is text and appointId is an int, so a call that
	 * needs the numeric id must read appointId.
	 */
	private int appointId;
	private String subject;//活动名称
	private String amount;//金额
	/**
	 * clubActivityImg and contactHead are image addresses kept as strings, and either may be null
	 * when the image is absent.
	 */
	private String clubActivityImg;//活动图片
	private String contactHead;//联系人头像
	private String contactname;//联系人
	private String contacttel;//联系电话
	private String detailAddress;//活动地址
	private String startTime;//活动开始时间
	private String createtime;//下单时间
	private String updatetime;//更新时间
	private String paymentType;//支付方式

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getAppointId() {
		return appointId;
	}

	public void setAppointId(int appointId) {
		this.appointId = appointId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getClubActivityImg() {
		return clubActivityImg;
	}

	public void setClubActivityImg(String clubActivityImg) {
		this.clubActivityImg = clubActivityImg;
	}

	public String getContactHead() {
		return contactHead;
	}

	public void setContactHead(String contactHead) {
		this.contactHead = contactHead;
	}

	public String getContactname() {
		return contactname;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public String getContacttel() {
		return contacttel;
	}

	public void setContacttel(String contacttel) {
		this.contacttel = contacttel;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
}
