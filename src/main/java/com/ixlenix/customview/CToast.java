/*
 * The static mToast outlives every screen, which is why each toast is made from the application
 * context rather than the caller's context.
 */
package com.ixlenix.customview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 类名称:CToast
 * 类描述:提示框；新的提示替换还在显示的上一条，不排队
 */
public class CToast {
	private static Toast mToast;

	/** duration：Toast.LENGTH_SHORT(0)或Toast.LENGTH_LONG(1)；空的提示不显示 */
	public static void showToast(Context context, String text, int duration) {
		if (context == null || TextUtils.isEmpty(text))
			return;
		if (mToast != null)
			mToast.cancel();
		mToast = Toast.makeText(context.getApplicationContext(), text, duration);
		mToast.show();
	}
}
