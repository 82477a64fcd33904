// Stand-in for the XG push service's MessageManager (com.tencent.android.tpush.service.b): no
// push server. The reports that ReportRunnable makes are logged and kept in the manager, in
// order ("online", "elapsed <ms>").
package com.tencent.android.tpush.service.b;

import android.content.Context;

import com.tencent.android.tpush.a.TLogger;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
	private final List<String> reports = new ArrayList<String>();

	public static void reportOnline(MessageManager manager, Context context, Object extra) {
		manager.record("online");
	}

	public static void reportElapsed(MessageManager manager, Context context, long elapsed) {
		manager.record("elapsed " + elapsed);
	}

	/** The reports made so far, oldest first. */
	public synchronized List<String> getReports() {
		return new ArrayList<String>(reports);
	}

	private synchronized void record(String report) {
		reports.add(report);
		TLogger.log("MessageManager", "report " + report);
	}
}
