// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing stand-in, no Alipay.
// pay() records the order and never pays it: it answers
// "resultStatus={6001};memo={用户取消};result={}" (6001: cancelled; only 9000 means paid)
// unless a test's own call to setResultForTest sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
	public static final String NOT_PAID = "resultStatus={6001};memo={用户取消};result={}";

	private static final List<String> orders = new ArrayList<String>();
	private static String answer = NOT_PAID;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Pays the signed order string; the answer is the result string described above. */
	public String pay(String orderInfo, boolean showPayLoading) {
		// showPayLoading and the activity are ignored; the real pay blocks while Alipay's own
		// payment screen runs.
		synchronized (PayTask.class) {
			orders.add(orderInfo);
			return answer;
		}
	}

	/** For tests only: the answer of the next payments. */
	public static synchronized void setResultForTest(String result) {
		answer = result;
	}

	/** Order strings passed to pay so far, in order. */
	public static synchronized List<String> getOrders() {
		return new ArrayList<String>(orders);
	}
}
