package com.ixlenix.util;

import android.util.Log;

/**
 * 类名称:LogUtil
 * 类描述:日志输出，isDebug为false时不输出
 */
public class LogUtil {
	public static boolean isDebug = true;

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, String.valueOf(msg));
	}
}
