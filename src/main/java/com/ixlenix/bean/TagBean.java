/*
 * Plain serializable holder for one string, with its getter and setter.
 */
package com.ixlenix.bean;

import java.io.Serializable;

/**
 * A tag of a post. Serializable as an element of InteractionItemBean.
 */
public class TagBean implements Serializable {

	private String tag;//标签

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
