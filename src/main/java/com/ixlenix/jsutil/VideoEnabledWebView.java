/*
 * WebView that, when created with an Activity context, installs a VideoEnabledWebChromeClient for
 * that activity at construction, so full-screen video needs no further setup.
 */
package com.ixlenix.jsutil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose HTML5 videos can go full screen: placed in an activity it starts with a
 * {@link VideoEnabledWebChromeClient} for that activity.
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// With any other Context no chrome client is set here.
		if (context instanceof Activity) {
			setWebChromeClient(new VideoEnabledWebChromeClient((Activity) context));
		}
	}
}
