/*
 * Handles WebView full-screen requests by adding the view the page offers to the activity's
 * android.R.id.content at full size, and removing it again on hide. mVideoView and
 * mVideoViewCallback hold the one active view. Both are set in onShowCustomView and cleared in
 * onHideCustomView, which also tells the WebView through the callback that the view is gone.
 */
package com.ixlenix.jsutil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * WebChromeClient that lets HTML5 video go full screen: the video view the page hands over is laid
 * over the whole activity content, and removed again when the page leaves full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	private Activity mActivity;
	private View mVideoView;
	private CustomViewCallback mVideoViewCallback;

	public VideoEnabledWebChromeClient(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if (mVideoView != null) {
			// Only one full-screen view at a time: refuse the new one.
			callback.onCustomViewHidden();
			return;
		}
		mVideoView = view;
		mVideoViewCallback = callback;
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		// Added as the last child, so it draws over the rest of the activity content.
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView() {
		if (mVideoView == null) {
			return;
		}
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		content.removeView(mVideoView);
		// Clearing the field lets a later onShowCustomView be accepted; a second hide call returns
		// early.
		mVideoView = null;
		if (mVideoViewCallback != null) {
			mVideoViewCallback.onCustomViewHidden();
			mVideoViewCallback = null;
		}
	}
}
