/*
 * Groups one launcher image string with MenuItem menu entries, FilterListItem filter groups,
 * TabItem tabs and one UpdateInfo object. Each list and the UpdateInfo are held by reference.
 * Changes made later through a getter's result therefore show wherever that same object is held.
 */
package com.ixlenix.bean;

import java.util.List;

public class SystemInfoBean {
	
	private String systemLauncherImg;
	
	
	public String getSystemLauncherImg() {
		return systemLauncherImg;
	}
	public void setSystemLauncherImg(String systemLauncherImg) {
		this.systemLauncherImg = systemLauncherImg;
	}


	
	private List<MenuItem> settingMenu;
	
	private List<FilterListItem> matchFilters;
	
	private List<TabItem> tab;

	/**
	 * Null until setUpdate is called, so code reading getUpdate must allow for no update info.
	 */
	private UpdateInfo update;
	
	public List<MenuItem> getSettingMenu() {
		return settingMenu;
	}

	public void setSettingMenu(List<MenuItem> settingMenu) {
		this.settingMenu = settingMenu;
	}

	public List<FilterListItem> getMatchFilters() {
		return matchFilters;
	}

	public void setMatchFilters(List<FilterListItem> matchFilters) {
		this.matchFilters = matchFilters;
	}

	public List<TabItem> getTab() {
		return tab;
	}

	public void setTab(List<TabItem> tab) {
		this.tab = tab;
	}

	public UpdateInfo getUpdate() {
		return update;
	}

	public void setUpdate(UpdateInfo update) {
		this.update = update;
	}

	
	
	
}
