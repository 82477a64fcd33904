/*
 * The same class is used for server photos and for upload slots, so which fields are filled
 * depends on where the instance came from. getBody turns path into a multipart file part.
 */
package com.ixlenix.bean;

import java.io.File;
import java.io.Serializable;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A picture. From the server it is a photo of a post (img). On the upload screens it is a slot:
 * path is the local file and flag 1 marks the "add" tile. Serializable as an element of
 * InteractionItemBean.
 */
public class PicBean implements Serializable {

	private String img;//图片地址
	private String path;//本地文件路径
	private int flag;//1为添加按钮

	public PicBean() {
	}

	public PicBean(int flag) {
		this.flag = flag;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * The local file as an upload part. Not part of the JSON.
	 */
	@JSONField(serialize = false)
	public ContentBody getBody() {
		// Builds a new FileBody on every call and needs path set, because new File(null) throws
		// NullPointerException; the add tile and server photos must not reach this.
		return new FileBody(new File(path));
	}
}
