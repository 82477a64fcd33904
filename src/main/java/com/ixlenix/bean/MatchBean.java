/*
 * Holds one match with its int id, name, area, time text, view count, image and icon addresses and
 * a follow flag. shownum and isFocus are ints that read 0 when unset.
 */
package com.ixlenix.bean;

/**
 * One match (race) in the match lists. isFocus 0 = followed, 1 = not followed.
 */
public class MatchBean {

	private int matchId;//赛事ID
	private String name;//赛事名称
	private String areaName;//区域
	private String time;//时间
	private int shownum;//浏览数
	private String img;//图片
	private String icon;//图标
	/**
	 * Because an int starts at 0, isFocus reads as followed until it is set; changing the follow
	 * state means writing 1 or 0 through setIsFocus.
	 */
	private int isFocus;//0已关注 1未关注

	public int getMatchId() {
		return matchId;
	}

	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getShownum() {
		return shownum;
	}

	public void setShownum(int shownum) {
		this.shownum = shownum;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}
}
