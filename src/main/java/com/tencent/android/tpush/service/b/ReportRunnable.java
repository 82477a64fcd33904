/*
 * Runnable that, when run, triggers one MessageManager report chosen by reportType: 1 reports
 * online status with a null argument, 2 reports elapsed time with -1, any other value is only
 * logged.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

import com.tencent.android.tpush.a.TLogger;

class ReportRunnable implements Runnable {
	int reportType;

	Context context;

	final MessageManager manager;

	public ReportRunnable(MessageManager manager, Context context, int reportType) {
		this.manager = manager;
		this.context = context;
		this.reportType = reportType;
	}

	public void run() {
		switch (this.reportType) {
		case 1:
			MessageManager.reportOnline(this.manager, this.context, null);
			break;
		case 2:
			MessageManager.reportElapsed(this.manager, this.context, -1L);
			break;
		default:
			TLogger.log("MessageManager", "unknown report type");
			break;
		}
	}
}
