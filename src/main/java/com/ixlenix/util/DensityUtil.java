/*
 * Converts dp to pixels by delegating to UIUtil.dip2px, so both give the same result.
 */
package com.ixlenix.util;

import android.content.Context;

/**
 * 类名称:DensityUtil
 * 类描述:dp与px换算
 */
public class DensityUtil {

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, int dpValue) {
		return UIUtil.dip2px(context, dpValue);
	}
}
