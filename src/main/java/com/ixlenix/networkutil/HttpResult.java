/*
 * Envelope for every server reply, filled by Gson from field names. Callers check isSuccess() on
 * code before reading data, totalCount or hotPhotosUrl. needShowMsg() tells whether message has
 * visible text.
 */
package com.ixlenix.networkutil;

/**
 * 服务器返回的数据外壳，Gson按字段名解析：
 * {"code":"1","success":true,"message":"","data":...,"totalCount":N,"hotPhotosUrl":"..."}
 * code "1" 成功，"2" token无效，其它为失败
 */
public class HttpResult {
	/** 成功的返回码 */
	public static final String CODE_SUCCESS = "1";

	private String code;// 返回码
	private String message;// 提示信息
	private Object data;// 数据
	private int totalCount;// 总条数（分页）
	private String hotPhotosUrl;// 热图地址

	/** 返回码为"1"即成功 */
	public boolean isSuccess() {
		// Calling equals on the constant means a missing code gives false instead of throwing.
		return CODE_SUCCESS.equals(code);
	}

	/** 成功时服务器带了提示信息就显示 */
	public boolean needShowMsg() {
		// A message that is only whitespace counts as no message.
		return message != null && message.trim().length() > 0;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getHotPhotosUrl() {
		return hotPhotosUrl;
	}

}
