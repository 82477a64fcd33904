/*
 * Carries a freshly made activity order together with the values for a WeChat app payment call:
 * prepayId, partnerId, nonceStr, timeStamp and sign. The pay fields are stored as they arrive;
 * nothing here builds or checks the signature, so all five must be passed on together and
 * unchanged. timeStamp is a string, not a number, so it keeps its exact text and needs no
 * conversion when forwarded.
 */
package com.ixlenix.bean;

/**
 * The order made for an activity, with the pay fields the WeChat request needs.
 * createtime starts the 15-minute pay window.
 */
public class EventOrderDetialBean {

	private String orderNo;//订单号
	private int state;//订单状态
	private String body;//活动名称
	private String amount;//金额
	private String detailAddress;//活动地址
	/**
	 * createtime is text, so checking whether the pay window is still open means parsing it and
	 * comparing it with the current time; for example, an order made at 10:00 can be paid until
	 * 10:15.
	 */
	private String createtime;//下单时间
	private String paymentType;//支付方式
	private String prepayId;//微信预支付ID
	private String partnerId;//微信商户号
	private String nonceStr;//随机串
	private String timeStamp;//时间戳
	private String sign;//签名

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
