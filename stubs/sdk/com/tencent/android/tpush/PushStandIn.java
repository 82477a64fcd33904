// Stand-in for the XG push service's delivery of a pushed message (no push server): push()
// sends the title and body to the app as a broadcast limited to the app's package, with action
// ACTION_PUSH_MESSAGE and the String extras EXTRA_TITLE and EXTRA_CONTENT.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

public class PushStandIn {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";

	public static void push(Context context, String title, String content) {
		Intent intent = new Intent(ACTION_PUSH_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		context.sendBroadcast(intent);
	}
}
