// Stand-in for the XG push SDK's logger com.tencent.android.tpush.a.TLogger: writes to the
// Android log.
package com.tencent.android.tpush.a;

import android.util.Log;

public class TLogger {

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
