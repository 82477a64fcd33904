// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): billing and sign-in
// stand-in, no WeChat app. registerApp records the app id; sendReq records the request and
// answers it by starting the app's <package>.wxapi.WXEntryActivity with the response, which
// that activity passes to handleIntent. A request is never paid: the response's errCode is -2
// (cancelled) unless a test's own call to setAnswerForTest sets another code.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	/** errCode of every response: not paid. */
	public static final int NOT_PAID = -2;

	private static final String EXTRA_ERR_CODE = "stand_in_wxapi_errCode";

	private static final List<String> registeredAppIds = new ArrayList<String>();
	private static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	private static int answer = NOT_PAID;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	/**
	 * checkSignature and appId are ignored in this stub; in the WeChat SDK, checkSignature makes
	 * the API verify the WeChat app's signature.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	/** For tests only: the errCode the next responses carry. */
	public static synchronized void setAnswerForTest(int errCode) {
		answer = errCode;
	}

	/** App ids registered so far, in order. */
	public static synchronized List<String> getRegisteredAppIds() {
		return new ArrayList<String>(registeredAppIds);
	}

	/** Requests sent so far, in order. */
	public static synchronized List<BaseReq> getSentRequests() {
		return new ArrayList<BaseReq>(sentRequests);
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			synchronized (WXAPIFactory.class) {
				registeredAppIds.add(appId);
			}
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			int errCode;
			synchronized (WXAPIFactory.class) {
				sentRequests.add(req);
				errCode = answer;
			}
			Intent intent = new Intent();
			// Every answer, pay included, goes to WXEntryActivity here, whereas WeChat sends pay
			// answers to <package>.wxapi.WXPayEntryActivity.
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
			intent.putExtra(EXTRA_ERR_CODE, errCode);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, NOT_PAID);
			handler.onResp(resp);
			return true;
		}
	}
}
