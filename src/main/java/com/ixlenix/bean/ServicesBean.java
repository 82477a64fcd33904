/*
 * Plain holder with a getter and setter per field, where the boolean uses the isChoose getter
 * form. choose starts false on every new instance, so a service counts as not offered until a
 * caller sets it.
 */
package com.ixlenix.bean;

/**
 * One venue service. choose is set on the client for the services the venue offers, and
 * picks the selected icon.
 */
public class ServicesBean {

	private int id;//服务ID
	private String serviceName;//服务名称
	private String serviceImg;//图标
	private String serviceSelectImg;//选中图标
	private boolean choose;//是否提供

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceImg() {
		return serviceImg;
	}

	public void setServiceImg(String serviceImg) {
		this.serviceImg = serviceImg;
	}

	public String getServiceSelectImg() {
		return serviceSelectImg;
	}

	public void setServiceSelectImg(String serviceSelectImg) {
		this.serviceSelectImg = serviceSelectImg;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
