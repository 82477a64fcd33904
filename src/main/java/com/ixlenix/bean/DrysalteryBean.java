/*
 * Stores four strings: a command, a title, an image address and a publish time. The command is
 * kept as opaque text and is never checked here, so a null or empty command reaches whatever
 * consumes it unchanged.
 */
package com.ixlenix.bean;

/**
 * One item of the "干货" list (title, picture, time); its command is handed to JumpUtil when tapped.
 */
public class DrysalteryBean {

	private String command;//跳转命令
	private String title;//标题
	private String img;//图片
	private String createtime;//发布时间

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
