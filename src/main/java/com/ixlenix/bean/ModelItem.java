/*
 * Holds one module: a type string, a title, an icon address, a more-command and the list of
 * entries. getModuleChild returns the stored list itself, not a copy, and returns null when no
 * list was set.
 */
package com.ixlenix.bean;

import java.util.List;

/**
 * One home-page module. type picks the view; name, icon and listcommand are the section title,
 * its icon and the "more" command.
 */
public class ModelItem {

	/**
	 * type is a string that may be null, so compare it by calling equals on a constant, for
	 * example a string literal, rather than on type itself.
	 */
	private String type;//模块类型
	private String name;//模块名称
	private String icon;//图标
	private String listcommand;//更多跳转命令
	private List<ModelChildItem> moduleChild;//模块内容

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getListcommand() {
		return listcommand;
	}

	public void setListcommand(String listcommand) {
		this.listcommand = listcommand;
	}

	public List<ModelChildItem> getModuleChild() {
		return moduleChild;
	}

	public void setModuleChild(List<ModelChildItem> moduleChild) {
		this.moduleChild = moduleChild;
	}
}
