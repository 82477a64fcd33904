/*
 * Shows a web page in a WebView with the page's title in the title bar, and lets the page add a
 * share button, open a reward window and start a payment. onCreate builds the URL from the extras
 * and loads it with a clientFrom header. The bridge calls showShareButton, showPAY and goPay,
 * which post their UI work to handler. The amount and message chosen in RewardPopupWindow are kept
 * in mMomey and mTip, so showThanksPopupWindow can show them after PayUtil reports a paid reward.
 */
package com.ixlenix.avtivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.alpay.PayUtil;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.TrainingDetailBean;
import com.ixlenix.div.RewardPopupWindow;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.ThanksPopupWindow;
import com.ixlenix.jsutil.JSInterface;
import com.ixlenix.share.UmengShareUtil;
import com.ixlenix.wxpay.WXPayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页界面
 * Extras: key_web_url (the page), categoryFirstId (a first-level category, added to the page's
 * query). Pages call back through JSInterface ("MSJsBridge"): share button, reward window, pay.
 * JSInterface calls from a background thread, so those methods post to the main thread.
 */
public class WebSiteActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private WebView webView;
	private String url;
	/**
	 * The amount and message from the last reward confirmation; null until the user confirms one.
	 */
	String mMomey;
	String mTip;
	/**
	 * Created during construction on the main thread, so it posts to the main looper.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_website);
		url = getIntent().getStringExtra("key_web_url");
		String categoryFirstId = getIntent().getStringExtra("categoryFirstId");
		if (url != null && !TextUtils.isEmpty(categoryFirstId)) {
			// Example: page?a=1 with categoryFirstId 3 becomes page?a=1&categoryFirstId=3, and
			// page becomes page?categoryFirstId=3.
			url = url + (url.contains("?") ? "&" : "?") + "categoryFirstId=" + categoryFirstId;
		}
		initTitleBar();
		initWebView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		// Left blank until the page reports its own title.
		titleBar.setTitle("");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.wvWebSite);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// js中用MSJsBridge调用
		webView.addJavascriptInterface(new JSInterface(this), "MSJsBridge");
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		// No cache, so every load fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Links open inside this screen.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each page loaded in this WebView replaces the title.
				titleBar.setTitle(title);
			}
		});
		webView.requestFocus();
		if (url != null) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			// The header goes with this first request only. Later navigations inside the WebView
			// do not carry it from this map.
			extraHeaders.put("clientFrom", "androidApp");
			webView.loadUrl(url, extraHeaders);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the pages opened inside this screen before closing it.
		if (webView.canGoBack()) {
			// Back steps through the WebView's own history before the Activity closes.
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 显示分享按钮（页面提供title、content、url、imgUrl）
	 */
	public void showShareButton(final Map<String, String> map) {
		// The map is read when the button is tapped, so it holds whatever values it has at that
		// moment.
		handler.post(new Runnable() {
			@Override
			public void run() {
				titleBar.setRightButton(R.mipmap.shared, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new UmengShareUtil().doShare(WebSiteActivity.this, map.get("content"),
								map.get("title"), map.get("url"), map.get("imgUrl"));
					}
				});
			}
		});
	}

	/**
	 * 显示打赏窗口
	 */
	public void showPAY(final Map<String, String> map) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Only remembers the chosen amount and message for the thanks window.
				RewardPopupWindow.onRewardEnsureInterface rewardListener = new RewardPopupWindow.onRewardEnsureInterface() {
					@Override
					public void btnEnsureOnClick(String money, String tip) {
						mMomey = money;
						mTip = tip;
					}
				};
				// The window's origin stays PayUtil.WEBSITE_ACTIVITY, so a paid reward comes back
				// to showThanksPopupWindow here.
				RewardPopupWindow rewardWindow = new RewardPopupWindow(WebSiteActivity.this, rewardListener, map);
				rewardWindow.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	/**
	 * 显示感谢窗口（打赏支付成功后由PayUtil调用）
	 */
	public void showThanksPopupWindow() {
		// Shows the values stored by the last reward confirmation.
		ThanksPopupWindow thanksWindow = new ThanksPopupWindow(this, mMomey, mTip);
		thanksWindow.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 页面发起的支付：payJson是服务器给的支付信息，按其中的支付方式调起支付宝或微信
	 */
	public void goPay(String callback, final String payJson) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				TrainingDetailBean bean;
				try {
					// A parse exception or a null result ends in the error toast.
					bean = JSON.parseObject(payJson, TrainingDetailBean.class);
				} catch (Exception e) {
					bean = null;
				}
				if (bean == null) {
					showToast("支付信息有误");
					return;
				}
				// paymentType decides the route, and any other value does nothing. Only the Alipay
				// call passes WEBSITE_ACTIVITY as its origin.
				if ("aliPay".equals(bean.getPaymentType())) {
					PayUtil.getInstance(mContext).aliPay(bean, PayUtil.WEBSITE_ACTIVITY);
				} else if ("weixinPay".equals(bean.getPaymentType())) {
					WXPayUtil.getInstance(mContext).wxPay(bean);
				}
			}
		});
	}
}
