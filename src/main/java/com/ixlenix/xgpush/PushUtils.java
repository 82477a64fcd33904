/*
 * Builds push messages stamped with the current time and saves them to pushDB.db through FinalDb.
 */
package com.ixlenix.xgpush;

import com.ixlenix.MyApplication;
import com.ixlenix.db.FinalDb;
import com.ixlenix.util.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PushUtils {

	/**
	 * 保存消息数据
	 * 
	 * @param iMessage
	 */
	public synchronized static void saveMessage(PushMessage iMessage) {
		LogUtil.d("wqtest", "-saveMessage-title:" + iMessage.getTitle() + "-content-" + iMessage.getMsgBody());
		// Class-level lock makes concurrent saves run one at a time.
		FinalDb database = FinalDb.create(MyApplication.getInstance(),
				"pushDB.db");
		database.save(iMessage);
	}

	public static PushMessage getMessage(String title, String content) {
		PushMessage iMessage = new PushMessage();
		iMessage.setMsgBody(content);
		iMessage.setTitle(title);
		iMessage.setTime(System.currentTimeMillis());
		// Two-digit year, colons between date parts; read separately from the millisecond time, so
		// the two may differ slightly.
		DateFormat df = new SimpleDateFormat("yy:MM:dd HH:mm:ss"); // 设置日期格式
		String date = df.format(new Date()); // new Date()为获取当前系统时间
		iMessage.setPushTime(date);
		return iMessage;
	}
}
