/*
 * Holds a single string, validateCode, with a plain getter and setter; getValidateCode returns
 * null until setValidateCode is called.
 */
package com.ixlenix.bean;

/**
 * Answer of the timed-card pay request: the code the user shows at the venue.
 */
public class CardPayNumBean {

	private String validateCode;//验证码

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
