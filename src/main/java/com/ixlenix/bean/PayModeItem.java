/*
 * Plain holder for one entry of RewardPayBean's payModes list, with a getter and setter for each
 * of its two string fields.
 */
package com.ixlenix.bean;

/**
 * One pay method the server offers (code sent back with the payment, name shown).
 */
public class PayModeItem {

	private String payModeCode;//支付方式编码
	private String payModeName;//支付方式名称

	public String getPayModeCode() {
		return payModeCode;
	}

	public void setPayModeCode(String payModeCode) {
		this.payModeCode = payModeCode;
	}

	public String getPayModeName() {
		return payModeName;
	}

	public void setPayModeName(String payModeName) {
		this.payModeName = payModeName;
	}
}
