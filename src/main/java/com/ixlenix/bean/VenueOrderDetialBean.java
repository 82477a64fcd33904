/*
 * Plain holder filled through its setters; nothing is derived or validated here. Ints such as
 * state, appointId and venueTotalHours read 0 when unset, while the strings and the orderPlaceMaps
 * list read null.
 */
package com.ixlenix.bean;

import java.util.List;

/**
 * A venue order, in the list, the booking screen and the order detail. Both orderNo and
 * orderno are read (different screens use different keys). appointId is the id the rating is sent for.
 */
public class VenueOrderDetialBean {

	/**
	 * The two order-number fields are independent and setting one never fills the other, so a
	 * reader has to fall back, for example using orderNo when present and orderno otherwise.
	 */
	private String orderNo;//订单号
	private String orderno;//订单号
	private int state;//订单状态
	/**
	 * Reads 0 when the data leaves it out, so check it before sending a rating.
	 */
	private int appointId;
	/**
	 * createtime and updatetime are separate strings; neither is set from the other and no format
	 * is enforced.
	 */
	private String createtime;//下单时间
	private String updatetime;//更新时间
	/**
	 * amount and totalAmount are separate strings; totalAmount is not computed from amount or from
	 * venueTotalHours here.
	 */
	private String amount;//金额
	private String totalAmount;//总金额
	private String subject;//场馆名称
	private String projectName;//项目名称
	private String venuePlaceDate;//预订日期
	/**
	 * An int, unlike the string amounts, so it can be used in arithmetic directly; 0 when unset.
	 */
	private int venueTotalHours;//预订小时数
	/**
	 * Null rather than empty when the data has no places, so iterate only after a null check.
	 */
	private List<OrderPlaceMapBean> orderPlaceMaps;//预订的场地
	private String contactHead;//联系人头像
	private String venueHead;//场馆图片
	private String contactname;//联系人
	private String contacttel;//联系电话
	private String paymentType;//支付方式
	/**
	 * The pay fields from here to sign match those of TrainingDetailBean and are only stored,
	 * never derived or checked.
	 */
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getVenuePlaceDate() {
		return venuePlaceDate;
	}

	public void setVenuePlaceDate(String venuePlaceDate) {
		this.venuePlaceDate = venuePlaceDate;
	}

	public int getVenueTotalHours() {
		return venueTotalHours;
	}

	public void setVenueTotalHours(int venueTotalHours) {
		this.venueTotalHours = venueTotalHours;
	}

	public List<OrderPlaceMapBean> getOrderPlaceMaps() {
		return orderPlaceMaps;
	}

	public void setOrderPlaceMaps(List<OrderPlaceMapBean> orderPlaceMaps) {
		this.orderPlaceMaps = orderPlaceMaps;
	}

	public String getContactHead() {
		return contactHead;
	}

	public void setContactHead(String contactHead) {
		this.contactHead = contactHead;
	}

	public String getVenueHead() {
		return venueHead;
	}

	public void setVenueHead(String venueHead) {
		this.venueHead = venueHead;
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
