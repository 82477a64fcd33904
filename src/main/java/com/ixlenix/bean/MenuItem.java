/*
 * Holds a menu row's int id, its name and an int visibility flag. An unset isShow is 0, which
 * already means the row is hidden, so a row shows only when isShow was set to a non-zero value.
 */
package com.ixlenix.bean;

/**
 * One row of the "我的" menu from the system settings. isShow 0 hides the row.
 */
public class MenuItem {

	private int menuId;//菜单ID
	private String name;//菜单名称
	private int isShow;//0隐藏

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
}
