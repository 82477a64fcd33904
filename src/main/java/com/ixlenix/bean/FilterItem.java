/*
 * Holds one filter choice with a label, a value, an int areaId and a public isSelect flag;
 * isSelect starts false for every new item.
 */
package com.ixlenix.bean;

/**
 * One choice of a filter (area, project, level). isSelect is a plain public field that the
 * filter views set and read directly; it is not sent by the server.
 */
public class FilterItem {

	private String name;//显示名称
	private String value;//筛选值
	private int areaId;//区域ID
	/**
	 * isSelect is public and has no accessor, so it is changed in place; in a single-choice
	 * filter, clearing the other choices is up to the caller.
	 */
	public boolean isSelect;//是否选中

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

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
}
