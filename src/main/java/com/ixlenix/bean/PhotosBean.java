/*
 * Serializable pair of an image string and a numeric id.
 */
package com.ixlenix.bean;

import java.io.Serializable;

public class PhotosBean implements Serializable {

	private String img;
	/**
	 * Held as a double, so an integral id set here reads back as a double, such as 5.0 for 5.
	 */
	private double pid;
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public double getPid() {
		return pid;
	}
	public void setPid(double pid) {
		this.pid = pid;
	}
	
	
	
}
