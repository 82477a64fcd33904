/*
 * Runtime permission helpers. hasPermissions reports true on devices older than Android 6.0, where
 * permissions are granted at install time. Otherwise it reports true only when every permission
 * asked about is granted. Requests go straight to ActivityCompat, and the answer arrives in the
 * activity's onRequestPermissionsResult under the given request code.
 */
package com.ixlenix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 类名称:MyEasyPermissions
 * 类描述:运行时权限（Android 6.0起）
 * 申请的结果回到界面的onRequestPermissionsResult，BaseActivity把授予的权限交给
 * onPermissionsGranted(requestCode, 授予的权限)
 */
public class MyEasyPermissions {
	/** 存储权限的请求码 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * The read and write storage permissions that verifyStoragePermissions checks and requests
	 * together.
	 */
	private static final String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** 是否已有全部权限 */
	public static boolean hasPermissions(Context context, String... perms) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		// The check fails on the first missing permission. An empty perms list passes.
		for (int i = 0; i < perms.length; i++) {
			if (ContextCompat.checkSelfPermission(context, perms[i]) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/**
	 * 申请权限，结果回到onPermissionsGranted
	 * rationale：调用处都传""（不另作说明）
	 */
	public static void requestPermissions(Activity activity, String rationale, int requestCode,
			String... perms) {
		// rationale is not used here. The system dialog is shown directly.
		ActivityCompat.requestPermissions(activity, perms, requestCode);
	}

	/** 没有存储权限时申请 */
	public static void verifyStoragePermissions(Activity activity) {
		// The request is made only when at least one storage permission is missing. The answer
		// comes back under request code 1.
		if (!hasPermissions(activity, PERMISSIONS_STORAGE))
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
	}
}
