/*
 * Bridges calls from web page JavaScript to the hosting activity. goOCFunction picks a branch by
 * the activity's runtime type, starts a background thread that dispatches on key with the content
 * string parsed by getMapFromAndString, and returns a JSON status at once without waiting for that
 * thread. Image saving reports back through handler, which shows a toast and closes the wait
 * dialog.
 */
package com.ixlenix.jsutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ixlenix.MainActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.customview.CToast;
import com.ixlenix.fragment.FifthFragment;
import com.ixlenix.fragment.WebSiteFragment;
import com.ixlenix.modelitem.SaveImageUtils;
import com.ixlenix.util.FileHelp;
import com.ixlenix.util.UIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JSInterface {
	private Activity context;

	public JSInterface(Activity activity) {
		this.context = activity;
	}

	@JavascriptInterface
	public String goOCFunction(final String key, final String callback, final String content) {
		String result = "";

		// The returned status only reflects the activity type: status 1 comes back even for an
		// unrecognised key or for an action that later fails on the background thread.
		if (context != null && context instanceof WebSiteActivity) {
			Thread thread = new Thread() {
				public void run() {
					if ("showShareButton".equals(key)) {
						WebSiteActivity webSiteActivity = (WebSiteActivity) context;
						webSiteActivity.showShareButton(getMapFromAndString(content));
					} else if ("SHOWPAY".equals(key)) {
						WebSiteActivity webSiteActivity = (WebSiteActivity) context;
						webSiteActivity.showPAY(getMapFromAndString(content));
					} else if ("goPay".equals(key)) {
						// String concatenation turns a missing payJson entry into the text "null"
						// rather than passing a null argument.
						String datastring = "" + getMapFromAndString(content).get("payJson");
						WebSiteActivity webSiteActivity = (WebSiteActivity) context;
						webSiteActivity.goPay(callback, datastring);
					} else if ("downLoadImg".equals(key)) {
						boolean saved;
						try {
							// The wait dialog is posted to the UI thread because this code runs on
							// the background thread.
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									UIUtil.showWaitDialog(context);
								}
							});
							String url = "" + getMapFromAndString(content).get("imgUrl");
							File file = new File(FileHelp.getSavePicFilePath(context));
							saved = SaveImageUtils.downloadBitmap(url, file, context);
							// Message 1 means saved; message 2 covers both a false result here and
							// any exception caught below.
							if (saved) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}

					}
				}
			};
			thread.start();
			result = new String("{\"status\":\"1\",\"message\":\"\u63a5\u53e3\u8c03\u7528\u6210\u529f\"}");
		} else if (context != null && context instanceof MainActivity) {
			Thread thread = new Thread() {
				public void run() {
					if ("SHOWPAY".equals(key)) {
						MainActivity main = (MainActivity) context;
						// Reaches the target fragment through two casts; SHOWPAY is the only key
						// handled from MainActivity.
						FifthFragment f = (FifthFragment) main.mFifthFragment;
						WebSiteFragment w = ((WebSiteFragment) f.mSecondFragment);
						w.showPAY(getMapFromAndString(content));
					}
				}
			};
			thread.start();
			result = new String("{\"status\":\"1\",\"message\":\"\u63a5\u53e3\u8c03\u7528\u6210\u529f\"}");
		} else {
			// A null context or any other activity type runs nothing and returns status 0 with
			// loginstatus 0.
			result = new String("{\"status\":\"0\",\"message\":\"\u63a5\u53e3\u8c03\u7528\u5931\u8d25\",\"loginstatus\":0}");
		}
		return result;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructed this object; dismissDlg runs for every message, whatever its what value.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				CToast.showToast(context, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT);
			} else if (msg.what == 2) {
				CToast.showToast(context, "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT);
			}
			UIUtil.dismissDlg();
		}
	};

	// Parses "key=value&key=value" after stripping paragraph markup and &nbsp;
	public static Map<String, String> getMapFromAndString(String parameters) {
		// Markup is stripped before splitting on "&", otherwise "&nbsp;" would produce a stray
		// "nbsp;" segment. parameters must not be null.
		String cleaned = parameters.replaceAll("&nbsp;", "").replaceAll("</p>", "").replaceAll("<p>", "");
		Map<String, String> result = new HashMap<String, String>();
		String[] parametersGroup = cleaned.split("&");
		for (String parameter : parametersGroup) {
			if (!TextUtils.isEmpty(parameter)) {
				int equalsIndex = parameter.indexOf("=");
				// Segments with no "=" (index -1) or an empty key (index 0) are dropped; only the
				// first "=" splits, and a later duplicate key overwrites an earlier one. Example:
				// "<p>a=1&b=x=y&=z&c&a=2</p>" gives {a=2, b=x=y}.
				if (equalsIndex > 0) {
					result.put(parameter.substring(0, equalsIndex), parameter.substring(equalsIndex + 1));
				}
			}
		}
		return result;
	}

}
