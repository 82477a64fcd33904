/*
 * Shows one club's detail page. The club id from the launching intent drives a
 * homeApi/getClubDetail request, and setClubDate spreads the returned ClubBean over the header,
 * stats, prices, photo strip, hot news, share data and an optional video WebView. The same request
 * is sent again after a follow toggle, so the follow icon, counts and photos are rebuilt from
 * server data rather than patched locally. The dial, reservation, booking and message buttons read
 * fields (mSubjectTel, clubId, clubbean) that are only filled once the detail response arrives.
 * Every request installs its own listener on the inherited mAsyncHttpResponseHandler just before
 * it is posted through mHttpUtil.
 */
package com.ixlenix.avtivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClubBean;
import com.ixlenix.bean.HotNews;
import com.ixlenix.bean.PhotosBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.ShowPicWindow;
import com.ixlenix.jsutil.JSInterface;
import com.ixlenix.jsutil.VideoEnabledWebView;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler.onGetDateListener;
import com.ixlenix.share.UmengShareUtil;
import com.ixlenix.util.DensityUtil;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SocreUnit;

import java.util.HashMap;
import java.util.Map;

public class ClubDetailActivity extends BaseActivity {
	private LinearLayout ll_scroll;
	private TextView tvFensi, tvJiedan, tvClub, tvZhizhi, tvShizi, tvSaddress,
			tvftof, tvTuangou, tvTeach, tvTeachadd, tvClubIntroduction,
			tvNewsTitle, tvNewsContent, tvIntroductionMore;
	private ImageView ivNewsImg, ivTPinfen, ivPinfen;
	private RoundImageView roundImage_head;
	private Button  btPhone, btJoin, club_yue, club_ding;
	private SZTitleBar sztitlebar;
	private RelativeLayout reTuangou, reftof;
	/**
	 * Last parsed detail. It is null until the first successful response, and the introduction
	 * link does nothing while it is null.
	 */
	private ClubBean clubbean;
	/**
	 * type is the object kind sent with follow requests. The booking button sends the same "30",
	 * and the coach reservation sends "31".
	 */
	private String clubId, type="30";
	/**
	 * isFocus mirrors the server's follow flag from the latest detail response as 0 or 1, and it
	 * is sent unchanged as the isFocus parameter of the follow request.
	 */
	private int  isFocus, JoinOrQuit;
	/**
	 * Starts as the bare scheme, so dialing before the details load opens the dialer with an empty
	 * number; setClubDate appends the club's phone.
	 */
	private String mSubjectTel = "tel:";
	Context context;
	private VideoEnabledWebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_clubdetail);
		// May be null if the caller omits the extra; it then goes as-is into every request map.
		clubId = getIntent().getStringExtra("clubId");
		initViews();
	}

	private void initViews() {
		sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
		sztitlebar.setTitleBarBgColor(Color.TRANSPARENT);
		sztitlebar.setBottomLineVisibity(View.INVISIBLE);
		sztitlebar.setLeftClickFinish(this);
		sztitlebar.setTitle("俱乐部详情", R.color.white);
		// Shares whatever spintroduction, shareTitle, shareUrl and shareImage hold at tap time.
		// These are the defaults declared at the bottom until setClubDate overwrites them.
		sztitlebar.setRightButton(R.mipmap.shared, new OnClickListener() {

			@Override
			public void onClick(View v) {
				new UmengShareUtil().doShare(ClubDetailActivity.this, spintroduction, shareTitle, shareUrl, shareImage);
			}
		});
		// The second title-bar button toggles following; setClubDate swaps its icon.
		sztitlebar.setRightButton2(R.mipmap.collect, mListener);
		tvFensi = (TextView) findViewById(R.id.tvFensi);
		tvJiedan = (TextView) findViewById(R.id.tvJiedan);
		tvClub = (TextView) findViewById(R.id.tvClub);
		tvZhizhi = (TextView) findViewById(R.id.tvZhizhi);
		tvShizi = (TextView) findViewById(R.id.tvShizi);
		tvSaddress = (TextView) findViewById(R.id.tvSaddress);
		tvftof = (TextView) findViewById(R.id.tvftof);
		tvTuangou = (TextView) findViewById(R.id.tvTuangou);
		tvTeach = (TextView) findViewById(R.id.tvTeach);
		tvTeachadd = (TextView) findViewById(R.id.tvTeachadd);
		tvClubIntroduction = (TextView) findViewById(R.id.tvClubIntroduction);
		tvIntroductionMore = (TextView) findViewById(R.id.tvIntroductionMore);
		tvIntroductionMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until a detail response has produced clubbean, which is then passed
				// whole to ClubInfoActivity.
				if (clubbean != null) {
					Intent intent = new Intent(ClubDetailActivity.this,
							ClubInfoActivity.class);
					intent.putExtra("clubbean", clubbean);
					startActivity(intent);
				}
			}
		});
		tvNewsTitle = (TextView) findViewById(R.id.tv_newsTitle);
		tvNewsContent = (TextView) findViewById(R.id.tv_newsContent);
		roundImage_head = (RoundImageView) findViewById(R.id.roundImage_head);
		ivTPinfen = (ImageView) findViewById(R.id.ivTPinfen);
		ivPinfen = (ImageView) findViewById(R.id.ivPinfen);
		ivNewsImg = (ImageView) findViewById(R.id.iv_hotNewsimg);
		reTuangou = (RelativeLayout) findViewById(R.id.reTuangou);
		reftof = (RelativeLayout) findViewById(R.id.reftof);
		ll_scroll = (LinearLayout) findViewById(R.id.ll_scroll);// 加入图片
		btJoin = (Button) findViewById(R.id.btJoin);// 加入
		btPhone = (Button) findViewById(R.id.btPhone);// 电话
		btPhone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mSubjectTel));
				startActivity(intent);
			}
		});
		club_yue = (Button) findViewById(R.id.club_yue);// 预约教练
		club_yue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ClubDetailActivity.this, ReservationcoachActivity.class);
				// The empty-string prefix turns a null clubId into the text "null" rather than a
				// null extra.
				i.putExtra("appointId", ""+clubId);
				i.putExtra("type", "31");
				startActivity(i);
			}
		});
		club_ding = (Button) findViewById(R.id.club_ding);// 我要订场
		club_ding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ClubDetailActivity.this, ClassListOfCoachActivity.class);
				i.putExtra("objectId", ""+clubId);
				i.putExtra("type", "30");
				startActivity(i);
			}
		});
		
		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		// Fetching comes last so that every view setClubDate touches is already bound.
		getClubInfo();
	}
	/**
	 * Called from setClubDate only when the club has a video URL. It rebinds the webView field to
	 * the wv1 view, enables JavaScript with the MSJsBridge interface and DOM storage, turns off
	 * file access and caching, then loads the URL with a clientFrom header.
	 */
	public  void initWebView(String url) {
		
		webView = (VideoEnabledWebView) findViewById(R.id.wv1);
		webView.getSettings().setBuiltInZoomControls(true); 
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JSInterface(this), "MSJsBridge");
		// 设置WebView推荐使用的窗口，使html界面自适应屏幕
		webView.getSettings().setUseWideViewPort(false);
		// 设置WebView加载的页面的模式，也设置为;
		webView.getSettings().setLoadWithOverviewMode(true);
		// 开启DOM
		webView.getSettings().setDomStorageEnabled(true);
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Host of the initial page; links are kept inside the WebView only when they point to this
		// host.
		final String pageHost = Uri.parse(url).getHost();
		WebViewClient webViewc = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				Uri uri = Uri.parse(target);
				// A link on the same host, compared ignoring case, stays in the WebView because
				// this returns false; a null pageHost sends every link outside.
				if (pageHost != null && pageHost.equalsIgnoreCase(uri.getHost())) {
					return false;
				}
				// Links to other hosts go to an external ACTION_VIEW handler. When no app can open
				// them, the exception is swallowed and true is still returned, so the link is
				// simply dropped.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		};
		webView.setWebViewClient(webViewc);
		webView.requestFocus();// 触摸焦点起作用
		// The header is attached only to this first load, not to later in-page navigations.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("clientFrom", "androidApp");
		webView.loadUrl(url, extraHeaders);
	}
	OnClickListener mListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			focusOrUnfocus();
		}
	};
	/**
	 * Posts the current isFocus value to trainApi/focus together with the club id and type. On
	 * success it refetches the detail so that isFocus and the icon follow the server. The toast is
	 * chosen from isFocus as it stands when the reply arrives, for example 0 gives "取消关注".
	 */
	private void focusOrUnfocus(){
			String actionID = "trainApi/focus";
			Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("objectid", clubId);
					paramsMap.put("isFocus", ""+isFocus);
					paramsMap.put("type", type);
				mAsyncHttpResponseHandler
						.setListener(new onGetDateListener() {
	
							@Override
							public void onGetDate(Object data,
									int totalCount) {
								getClubInfo();
								if(isFocus == 0){
									CToast.showToast(context, "取消关注", Toast.LENGTH_SHORT);
								}else{
									CToast.showToast(context, "关注成功", Toast.LENGTH_SHORT);
								}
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
	private void joinOrQuitClub(){
		String actionID = "myApi/joinOrQuitClub";
		Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("clubId", clubId);
				paramsMap.put("type", ""+JoinOrQuit);
			mAsyncHttpResponseHandler
					.setListener(new onGetDateListener() {

						@Override
						public void onGetDate(Object data,
								int totalCount) {
							getClubInfo();
							if(JoinOrQuit == 0){
								CToast.showToast(context, "加入成功", Toast.LENGTH_SHORT);
							}else{
								CToast.showToast(context, "退出成功", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onLoadFailed() {
							CToast.showToast(context, "onLoadFailed", Toast.LENGTH_SHORT);
						}

						@Override
						public void onErrorToken() {
						}
					});
			mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	
	}
	/**
	 * Fetches the club detail. A null parse shows a retry toast and keeps the previous screen,
	 * while load failures and token errors are ignored.
	 */
	private void getClubInfo() {
		String actionID = "homeApi/getClubDetail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clubId", clubId);
		mAsyncHttpResponseHandler.setListener(new onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				clubbean = HttpUtil.getResultBean(data,
						ClubBean.class);
				if(clubbean !=null){
					setClubDate(clubbean);
				}else{
					CToast.showToast(context, "数据异常，请重试", Toast.LENGTH_SHORT);
				}
				
			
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

	/**
	 * Writes one ClubBean into the whole page. Because it also runs after each follow toggle, it
	 * resets listeners, clears the photo strip and overwrites the share fields instead of
	 * appending to them.
	 */
	private void setClubDate(final ClubBean clubbean) {
		mSubjectTel = "tel:" + clubbean.getTel();
		// The join button opens ReplyMessageActivity with the club's user id as toId.
		btJoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,ReplyMessageActivity.class);
				i.putExtra("toId", clubbean.getUserId());
				startActivity(i);
			}
		});
		// A server flag of 0 keeps isFocus at 0 with the collected icon; any other value is stored
		// as 1 with the collect icon.
		if (clubbean.getIsFocus() == 0) {
			isFocus = 0;
			sztitlebar.setRightButton2ImageResource(R.mipmap.collected);
		} else {
			isFocus = 1;
			sztitlebar.setRightButton2ImageResource(R.mipmap.collect);
		}
		tvFensi.setText(""+clubbean.getFocusNum());
		tvJiedan.setText("" + clubbean.getOrderNum());
		tvClub.setText(clubbean.getClubname());
		// Only the exact string "1" counts as certified; null or any other value shows 未认证.
		if("1".equals(clubbean.getAuthentication())){
			tvZhizhi.setText("已认证");
		}else{
			tvZhizhi.setText("未认证");
		}
		tvShizi.setText(clubbean.getTeachers());
		tvSaddress.setText(clubbean.getAreaName());
		tvftof.setText("\u00A5" + clubbean.getPrivateprice() + "/h");
		// A private price of exactly 0.0 hides the row. Otherwise a price of 80.0 shows as
		// "¥80.0/h", since the number is concatenated without formatting.
		if (0.0 == clubbean.getPrivateprice()) {
			reftof.setVisibility(View.GONE);
		} else {
			reftof.setVisibility(View.VISIBLE);
			tvftof.setText("\u00A5" + clubbean.getPrivateprice() + "/h");
		}
		// The group price is tested as text after string concatenation, so the row hides only when
		// FunctionUtil.isEmpty judges that text empty.
		if (FunctionUtil.isEmpty("" + clubbean.getGroupprice())) {
			reTuangou.setVisibility(View.GONE);
		} else {
			reTuangou.setVisibility(View.VISIBLE);
			tvTuangou
					.setText("\u00A5" + clubbean.getGroupprice() + "/h");
		}
		tvTeach.setText(clubbean.getProjectName());
		tvTeachadd.setText(clubbean.getPlaceName());
		tvClubIntroduction.setText("    "
				+ clubbean.getIntroduction());

		ImageLoaderUtil.loadImg(clubbean.getHead(),
				roundImage_head);
		// The same score drives both rating images.
		SocreUnit.setSocrePic((float) clubbean.getScore(), ivTPinfen);
		SocreUnit.setSocrePic((float) clubbean.getScore(), ivPinfen);
		// Cleared first so that a refetch after a follow toggle does not duplicate the photos.
		ll_scroll.removeAllViews();
		for (int i = 0; i < clubbean.getPhotos().size(); i++) {
			final PhotosBean photobean = clubbean.getPhotos().get(i);
			// Each photo becomes a 100dp square with a 10dp left margin, stretched with FIT_XY.
			// Tapping it opens ShowPicWindow centred over flt_container with that photo's URL.
			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 100), DensityUtil.dip2px(this,
							100));
			ll.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
			img.setLayoutParams(ll);
			img.setScaleType(ScaleType.FIT_XY);
			ImageLoaderUtil.loadImg(photobean.getImg(),
					img);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ShowPicWindow showPicWind = new ShowPicWindow(ClubDetailActivity.this, photobean.getImg());
					showPicWind.showAtLocation(findViewById(R.id.flt_container),
							Gravity.CENTER, 0, 0);
					
				}
			});
			ll_scroll.addView(img);
		}

		// Only the first hot news item is shown. An empty list hides the whole block, and nothing
		// here makes it visible again on a later refetch.
		if (clubbean.getHotNews().size() > 0) {// 是否有热点新闻
			HotNews hotnews =clubbean.getHotNews().get(0);
			tvNewsTitle.setText(hotnews.getTitle());
			tvNewsContent.setText("    " + hotnews.getContent());
			ImageLoaderUtil.loadImg(hotnews
					.getImg(), ivNewsImg);
		} else {
			findViewById(R.id.ll_hotnews).setVisibility(View.GONE);
		}
		
		// Share text falls back from spintroduction to introduction to the fixed default whenever
		// the earlier one is null or empty.
		if(clubbean.getSpintroduction()!=null && !"".equals(clubbean.getSpintroduction())){
			spintroduction =clubbean.getSpintroduction();
		}else if(clubbean.getIntroduction() !=null && !"".equals(clubbean.getIntroduction())){
			spintroduction =clubbean.getIntroduction();
		}else{
			spintroduction= "分享来自大众体育";
		}
		shareUrl = clubbean.getShareUrl();
		shareTitle = clubbean.getClubname();
		shareImage = clubbean.getHead();
		String url =  clubbean.getVedioUrl();
		// Without a video URL the webView view is hidden; otherwise initWebView loads the URL.
		if(url == null ||  "".equals(url)){
			webView.setVisibility(View.GONE);
		}else{
			initWebView(clubbean.getVedioUrl());
		}
		
		
	}

	/**
	 * Share defaults, used if the share button is tapped before the detail response arrives.
	 */
	private String spintroduction = "分享来自大众体育";
	private String shareUrl = "http://www.baidu.com";
	private String shareTitle = "大众体育";
	private String shareImage = "http://www.baidu.com";
}
