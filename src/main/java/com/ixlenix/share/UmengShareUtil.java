/*
 * Builds one plain-text share from content, url and imageUrl, each on its own line with empty
 * parts skipped, and opens the system chooser for ACTION_SEND with title as the subject.
 */
package com.ixlenix.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 类名称:UmengShareUtil
 * 类描述:分享：用系统的分享（ACTION_SEND）选择要分享到的应用
 * 标题作主题，正文为内容、链接和图片地址
 */
public class UmengShareUtil {

	public void doShare(Activity activity, String content, String title, String url, String imageUrl) {
		StringBuilder text = new StringBuilder();
		if (content != null && content.trim().length() > 0)
			text.append(content.trim());
		if (!TextUtils.isEmpty(url))
			text.append(text.length() > 0 ? "\n" : "").append(url);
		if (!TextUtils.isEmpty(imageUrl))
			text.append(text.length() > 0 ? "\n" : "").append(imageUrl);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
