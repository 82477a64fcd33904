/*
 * Plain serializable holder; id can be written but has no getter, and tk is carried along
 * unchanged. What value and value2 hold depends on where the item came from, so code reading them
 * must know which list it is handling.
 */
package com.ixlenix.bean;

import java.io.Serializable;

/**
 * One tab of a tab bar. Built in code for the screen tabs, and also sent in the system settings
 * for the bottom bar, where value is the selected icon URL and value2 the unselected one.
 */
public class TabItem implements Serializable {

	private int id;
	private String name;//标签名称
	private String value;//标签值 / 选中图标
	private String value2;//未选中图标
	private String tk;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getTk() {
		return tk;
	}

	public void setTk(String tk) {
		this.tk = tk;
	}
}
