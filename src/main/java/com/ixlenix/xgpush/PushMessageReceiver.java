/*
 * Broadcast receiver for push messages. It reads the "title" and "content" extras, builds a
 * message from them with PushUtils, and saves it.
 */
package com.ixlenix.xgpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到推送（标题、内容）后存入推送消息库
 */
public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushUtils.saveMessage(PushUtils.getMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
	}
}
