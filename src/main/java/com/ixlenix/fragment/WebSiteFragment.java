/*
 * Shows a web page chosen by the server inside the tab. loadData asks the hotNews action for page
 * one, then loads the returned hotPhotosUrl into a JavaScript-enabled WebView with a clientFrom
 * header. The WebViewClient keeps navigation on that page's host. Page scripts get the MSJsBridge
 * object. showPAY opens a reward popup on the handler's thread and stores the money and tip the
 * user confirms, and showThanksPopupWindow later passes those values to a thanks popup.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.ixlenix.R;
import com.ixlenix.alpay.PayUtil;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.RewardPopupWindow;
import com.ixlenix.div.ThanksPopupWindow;
import com.ixlenix.jsutil.JSInterface;
import com.ixlenix.jsutil.VideoEnabledWebChromeClient;
import com.ixlenix.networkutil.HttpResult;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class WebSiteFragment extends BaseFragment{
	
	private View mMainView;
	private WebView webView;
    private String url;
    /**
     * mMomey and mTip hold the values confirmed in the reward popup; they stay null until its
     * ensure button is pressed.
     */
    String mMomey;
    String mTip;
    /**
     * Set from the hotNews response; while it is null the client refuses every link the page
     * follows.
     */
    private String mHotPhotosUrl;
	private VideoEnabledWebChromeClient webChromeClient;
	private TabItem tag;
	private PtrClassicFrameLayout  mPtrFrame;
	ScrollView  mScrollView;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler=new Handler();
	 /**
	  * Used on recreation; tag then stays null, and loadData does not read it.
	  */
	 public WebSiteFragment() { }

	@SuppressLint({ "NewApi", "ValidFragment" })
	 public WebSiteFragment(TabItem tag) {  
		this.tag=tag;
	}  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_webview_3, container, false);
		initViews(inflater);
		return mMainView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);  
		loadData();
	}
	
	private void initViews(LayoutInflater inflater) {			
		webView = (WebView)mMainView. findViewById(R.id.wv1);
		webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setDatabaseEnabled(true); 
	    // LOAD_NO_CACHE makes every page load fetch from the network.
	    webView.getSettings().setAllowFileAccess(false); 
	    webView.getSettings().setJavaScriptEnabled(true); 
		// Exposes a JSInterface bound to the activity to page scripts as window.MSJsBridge.
		webView.addJavascriptInterface(new JSInterface(getActivity()), "MSJsBridge");
	    webView.getSettings().setUseWideViewPort(false);
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setDomStorageEnabled(true);  
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);	
	    // mHotPhotosUrl is still null at this point, so url starts null until onPageFinished sets
	    // it.
	    url=mHotPhotosUrl;
	    WebViewClient webViewClient = new WebViewClient() {
	    	// Returning false lets the WebView load the link and true drops it; with the page on
	    	// host A, a link to host A loads and a link to host B does not.
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
	    		// Only the server-supplied page's host loads here; the page can call the bridge.
	    		return mHotPhotosUrl == null || !TextUtils.equals(Uri.parse(mHotPhotosUrl).getHost(), Uri.parse(newUrl).getHost());
	    	}
	    	@Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	    	}
		    @Override  
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {  
	            super.onPageStarted(view, url, favicon);  
	        }  
		    @Override  
	        public void onPageFinished(WebView view, String finishedUrl) {
	            super.onPageFinished(view, finishedUrl);  
	            // Records the last finished page, which may differ from mHotPhotosUrl after
	            // in-page navigation.
	            url = finishedUrl;
	        }
	    };    
	    webView.setWebViewClient(webViewClient);
	    webView.requestFocus();
	}
	
    /**
     * 刷新
     */
    private void refresh(){
    	loadData();
    }

    
    /**
	 * 加载数据
	 */
	public void loadData() {
		// Requests only while attached, since the callback touches webView.
		if (isAdded()) {
			String actionID = "matchApi/hotNews";
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Always asks for page 1.
			paramsMap.put("pageNo", "1");
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

				@Override
				public void onGetDate(Object obj, int totalCount) {
					// Each successful load replaces the target URL and reloads the WebView with
					// the clientFrom header.
					HttpResult  result=(HttpResult)obj;
					mHotPhotosUrl=result.getHotPhotosUrl();
					Map<String ,String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("clientFrom","androidApp");
					webView.loadUrl(mHotPhotosUrl,extraHeaders);
				}

				@Override
				public void onLoadFailed() {
					
				}
				@Override
				public void onErrorToken() {
					
				}
			});
			mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
		}
	}
   

    /**
     * 显示打赏窗口
     */
	public void showPAY(final Map<String, String> map){
		// Posting through the handler lets callers on other threads open the popup on the
		// handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				RewardPopupWindow.onRewardEnsureInterface rewardListener = new RewardPopupWindow.onRewardEnsureInterface() {
					@Override
					public void btnEnsureOnClick(String money,String tip) {
						// Kept for showThanksPopupWindow, which reads these values only after this
						// ensure callback has run.
						mMomey=money;
						mTip=tip;
					}
				};
				RewardPopupWindow rewardWindow = new RewardPopupWindow(getActivity(), rewardListener,map);
				rewardWindow.setOrigin(PayUtil.WEBSITE_FRAGMENT);
				rewardWindow.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
	}
	
	/**
	 * 显示感谢窗口
	 */
	public void showThanksPopupWindow() {
		// Passes whatever mMomey and mTip hold; if no reward was confirmed, both are null.
		ThanksPopupWindow thanksWindow = new ThanksPopupWindow(getActivity(), mMomey, mTip);
		thanksWindow.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
}
