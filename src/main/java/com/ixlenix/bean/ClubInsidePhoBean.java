/*
 * Pairs an image address with its caption, both plain strings. Every field is a String, which is
 * itself serializable, so writing an instance out needs no custom handling.
 */
package com.ixlenix.bean;

import java.io.Serializable;

/**
 * A club picture with its caption (inside views and certificates). Serializable because
 * ClubBean, which holds lists of it, is passed in an Intent.
 */
public class ClubInsidePhoBean implements Serializable {

	private String img;//图片地址
	private String tag;//图片说明

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
