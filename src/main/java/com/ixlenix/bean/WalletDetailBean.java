/*
 * Pairs an amount kept as text with a list of BillDetailBean entries; both stay null until set and
 * are returned as stored.
 */
package com.ixlenix.bean;

import java.util.List;

public class WalletDetailBean {
	
	private String amount;

	
	private List<BillDetailBean> bill;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public List<BillDetailBean> getBill() {
		return bill;
	}

	public void setBill(List<BillDetailBean> bill) {
		this.bill = bill;
	}

	
}
