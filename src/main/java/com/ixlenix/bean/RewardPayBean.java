/*
 * Groups the two lists the reward window reads; either list stays null until its setter runs, so
 * readers should check before iterating.
 */
package com.ixlenix.bean;

import java.util.List;

/**
 * The reward window's choices: the amounts and the pay methods.
 */
public class RewardPayBean {

	private List<PriceInfoBean> priceInfo;//金额选项
	private List<PayModeItem> payModes;//支付方式

	public List<PriceInfoBean> getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(List<PriceInfoBean> priceInfo) {
		this.priceInfo = priceInfo;
	}

	public List<PayModeItem> getPayModes() {
		return payModes;
	}

	public void setPayModes(List<PayModeItem> payModes) {
		this.payModes = payModes;
	}
}
