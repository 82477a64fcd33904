/*
 * Static helpers with no shared state. They cover blank-string tests, two-decimal formatting,
 * device, network and version lookups that return an empty string instead of null, and sizing a
 * ListView to the full height of all its rows so it can sit inside a scrolling parent.
 */
package com.ixlenix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Locale;

/**
 * 类名称:FunctionUtil
 * 类描述:常用方法（空串判断、设备号、网络类型、版本号、ListView高度等）
 */
public class FunctionUtil {

	/** null、空白串和"null"都算空 */
	public static boolean isEmpty(String str) {
		// The text is trimmed before both checks, so "  ", " null " and null all count as empty,
		// but "NULL" does not.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/** 保留两位小数 */
	public static String formatDouble2f(float value) {
		// Locale.US forces a dot as the decimal separator whatever the device language. For
		// example, 3.14159f gives "3.14".
		return String.format(Locale.US, "%.2f", value);
	}

	/** 设备识别号（ANDROID_ID） */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** 网络类型：WIFI、MOBILE等，无网络时为空串 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected is treated like no network at all.
		if (info == null || !info.isConnected())
			return "";
		// getTypeName gives the platform's name for the network, for example "WIFI" or "MOBILE".
		return info.getTypeName();
	}

	/** 当前版本名称 */
	public static String getCurrentVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 按全部子项的高度设置ListView的高度（嵌在ScrollView里时用） */
	public static void getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		// Once the list has been laid out, rows are measured at its real width so wrapped text
		// gets its true height. Before that, the width is left unspecified.
		int widthSpec = listView.getWidth() > 0
				? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh with a null convertView and measured with an unbounded
			// height, so the adapter builds every item once on each call.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Height is the rows, plus a divider between each pair, plus top and bottom padding. Three
		// 100 px rows, a 2 px divider and 10 px padding on each side give 300 + 4 + 20 = 324. An
		// empty adapter leaves only the padding.
		int height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		// A list with no layout params gets new ones filled to the parent's width. Otherwise only
		// the height is changed, so other settings such as margins stay.
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		else
			params.height = height;
		listView.setLayoutParams(params);
	}
}
