/*
 * UI helpers. They manage one app-wide waiting dialog kept in a static field, convert dp to
 * pixels, read the screen width, and pass ListView height fitting on to FunctionUtil.
 * showWaitDialog and dismissDlg are meant to be called in pairs around a request. Showing again on
 * another screen replaces the old dialog.
 */
package com.ixlenix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ListView;

import com.ixlenix.R;

/**
 * 类名称:UIUtil
 * 类描述:界面工具：全局等待框、dp换算、屏幕宽度、ListView高度
 */
public class UIUtil {
	/** 全局只有一个等待框：请求发出时显示，返回时关闭 */
	private static Dialog mWaitDialog;

	/** 显示等待框；已在同一界面显示时不重复弹出 */
	public static void showWaitDialog(Activity activity) {
		// A missing or finishing activity cannot host a dialog, so nothing is shown.
		if (activity == null || activity.isFinishing())
			return;
		if (mWaitDialog != null) {
			// The owner activity set when showing lets a repeat call from the same screen keep the
			// current dialog. A call from another screen closes the old one first.
			if (mWaitDialog.isShowing() && mWaitDialog.getOwnerActivity() == activity)
				return;
			dismissDlg();
		}
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.util_wait_dialog);
		if (dialog.getWindow() != null)
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside does not close the dialog, so it stays until dismissDlg is called.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOwnerActivity(activity);
		mWaitDialog = dialog;
		dialog.show();
	}

	/** 关闭等待框 */
	public static void dismissDlg() {
		Dialog dialog = mWaitDialog;
		// The field is cleared before dismissing, so even a failed dismiss leaves no stale
		// reference for the next show.
		mWaitDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 所属界面已销毁
				e.printStackTrace();
			}
		}
	}

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（px） */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 按全部子项的高度设置ListView的高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		FunctionUtil.getTotalHeightofListView(listView);
	}
}
