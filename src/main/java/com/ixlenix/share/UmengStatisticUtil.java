/*
 * Records named events by writing the event id and the calling context's class name to the log
 * through LogUtil; nothing else is done with them.
 */
package com.ixlenix.share;

import android.app.Activity;
import android.content.Context;

import com.ixlenix.util.LogUtil;

/**
 * 类名称:UmengStatisticUtil
 * 类描述:统计事件（记到日志）
 */
public class UmengStatisticUtil {
	private static final String TAG = "UmengStatistic";

	/** 事件：进入发现 */
	public static void UmengOnEvent_Find(Context context) {
		onEvent(context, "Find");
	}

	/** 事件：发现里查看图片 */
	public static void UmengOnEvent_Find_Photo(Activity activity) {
		onEvent(activity, "Find_Photo");
	}

	private static void onEvent(Context context, String eventId) {
		// context must not be null, because its class name is logged.
		LogUtil.d(TAG, "onEvent " + eventId + " in " + context.getClass().getSimpleName());
	}
}
