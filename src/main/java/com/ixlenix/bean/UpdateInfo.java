/*
 * Three strings about an update: a download location, a flag and a description.
 */
package com.ixlenix.bean;

public class UpdateInfo {
	
	private String downloadUrl;
	/**
	 * Kept as a String rather than a boolean, so no true or false parsing happens here and any
	 * text, or null, can be stored.
	 */
	private String needUpdate;
	private String updateDesc;
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getNeedUpdate() {
		return needUpdate;
	}
	public void setNeedUpdate(String needUpdate) {
		this.needUpdate = needUpdate;
	}
	public String getUpdateDesc() {
		return updateDesc;
	}
	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}
	
	

}
