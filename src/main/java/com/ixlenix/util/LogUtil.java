/*
 * Thin debug-level wrapper around Android's Log.
 */
package com.ixlenix.util;

import android.util.Log;

/**
 * 类名称:LogUtil
 * 类描述:日志输出
 */
public class LogUtil {
	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.d.
		Log.d(tag, String.valueOf(msg));
	}
}
