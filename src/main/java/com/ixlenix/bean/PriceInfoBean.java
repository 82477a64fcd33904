/*
 * Plain holder for one entry of RewardPayBean's priceInfo list; price is kept as the server's
 * text, so nothing here rounds or parses it.
 */
package com.ixlenix.bean;

/**
 * One reward amount offered in the reward window.
 */
public class PriceInfoBean {

	private int priceId;//价格ID
	private String price;//金额
	private String tip;//说明

	public int getPriceId() {
		return priceId;
	}

	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
