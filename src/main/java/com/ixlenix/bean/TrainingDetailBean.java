/*
 * Plain holder filled field by field through its setters; nothing is computed here. Every value
 * except state is a string, so amounts, the lesson count and times stay exactly as sent.
 */
package com.ixlenix.bean;

/**
 * A training (course) order on the pay screen, with the pay fields the WeChat request
 * needs. createtime starts the 15-minute pay window.
 */
public class TrainingDetailBean {

	/**
	 * An int, so it reads 0 when the data leaves it out; this class gives its values no meaning.
	 */
	private int state;//订单状态
	/**
	 * subjectTitle, projectTitle, lessionsNumTitle and payTitle are plain strings set and read
	 * like their neighbours; nothing here ties them to subjectName, projectName, lessionsnum or
	 * amount.
	 */
	private String subjectTitle;
	private String subjectName;//课程名称
	private String subjectIcon;//课程图片
	private String projectTitle;
	private String projectName;//项目名称
	private String lessionsNumTitle;
	private String lessionsnum;//课时数
	private String payTitle;
	/**
	 * Kept as text, so the decimal places are whatever the sender used; parse before comparing or
	 * summing.
	 */
	private String amount;//金额
	private String contactname;//联系人
	private String contacttel;//联系电话
	/**
	 * A string, so any pay-window timing has to parse it first; this class does not check its
	 * format.
	 */
	private String createtime;//下单时间
	private String paymentType;//支付方式
	/**
	 * The five pay fields from here to sign are only stored; none is derived or checked in this
	 * class.
	 */
	private String prepayId;//微信预支付ID
	private String partnerId;//微信商户号
	private String nonceStr;//随机串
	private String timeStamp;//时间戳
	private String sign;//签名

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSubjectTitle() {
		return subjectTitle;
	}

	public void setSubjectTitle(String subjectTitle) {
		this.subjectTitle = subjectTitle;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectIcon() {
		return subjectIcon;
	}

	public void setSubjectIcon(String subjectIcon) {
		this.subjectIcon = subjectIcon;
	}

	public String getProjectTitle() {
		return projectTitle;
	}

	public void setProjectTitle(String projectTitle) {
		this.projectTitle = projectTitle;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getLessionsNumTitle() {
		return lessionsNumTitle;
	}

	public void setLessionsNumTitle(String lessionsNumTitle) {
		this.lessionsNumTitle = lessionsNumTitle;
	}

	public String getLessionsnum() {
		return lessionsnum;
	}

	public void setLessionsnum(String lessionsnum) {
		this.lessionsnum = lessionsnum;
	}

	public String getPayTitle() {
		return payTitle;
	}

	public void setPayTitle(String payTitle) {
		this.payTitle = payTitle;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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
