/*
 * Holds one bill line of the wallet as parsed from the server: the amount, name, type code and
 * time, all kept as text.
 */
package com.ixlenix.bean;

/**
 * One line of the wallet bill. billtype is a code kept as text ("0", "1", ...);
 * the wallet screen picks the icon and the sign of the amount from it.
 */
public class BillDetailBean {

	/**
	 * Text, not a number, so the server's formatting is kept as it is. Parse it before doing any
	 * arithmetic.
	 */
	private String amount;//金额
	private String billname;//账单名称
	private String billtype;//账单类型
	/**
	 * Kept as text in whatever format the server sends.
	 */
	private String createtime;//时间

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBillname() {
		return billname;
	}

	public void setBillname(String billname) {
		this.billname = billname;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
