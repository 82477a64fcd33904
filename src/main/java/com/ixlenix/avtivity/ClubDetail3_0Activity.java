/*
 * Shows one club's detail page. The club ID comes from the launching intent, and initViews wires
 * every view before requesting the club's detail. When the reply arrives, setClubDate fills the
 * header, prices, venue, photos, news, share text, optional video WebView and comment preview,
 * then restarts the paged activity list at page 1. Scrolling the activity list to its footer makes
 * addevent fetch the next page, guarded by isLoading and hasMore. Following or unfollowing posts
 * the current isFocus and then reloads the whole detail, so every field is rewritten from the
 * fresh ClubBean. All three requests share the inherited response handler, whose listener is set
 * again right before each post.
 */
package com.ixlenix.avtivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.adapter.ClubEventListAdapter;
import com.ixlenix.adapter.EvaluationListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClubBean;
import com.ixlenix.bean.ClubEventBean;
import com.ixlenix.bean.EvaluationItemBean;
import com.ixlenix.bean.HotNews;
import com.ixlenix.bean.PhotosBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.HeadTablet_Discovery;
import com.ixlenix.div.MyLinearLayout;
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
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.SocreUnit;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 俱乐部详情
 */
public class ClubDetail3_0Activity extends BaseActivity implements OnScrollListener {
	Context context;
	private String clubId;// 俱乐部ID
	/**
	 * Follow type sent by focusOrUnfocus; the group-buy intent below passes the same code 30 for a
	 * club.
	 */
	private String type = "30";
	private SZTitleBar sztitlebar;
	
	private ClubBean clubbean;

	private TextView tvFensi, tvJiedan, tvShizi, tvSaddress, tvXaddress, tvTgPrice, tvTeach, tvTeachadd,
			tvClubIntroduction, tvIntroductionMore;// 关注人数、接单数
	private LinearLayout llGoVenue;
	private TextView tvVenueName;
	private VideoEnabledWebView webView;
	private TextView tvNewsTitle, tvNewsContent;
	private RoundImageView roundImage_head;
	private ImageView ivTPinfen;
	private ImageView ivPinfen;
	private ImageView ivNewsImg;
	private LinearLayout llVenue;
	private TextView btnYvenue, tvVPrice;
	private LinearLayout llsijiao;
	private LinearLayout lltuangou;
	private LinearLayout llfjmk;
	private TextView tvSjPrice;
	private LinearLayout ll_scroll;
	private ListView lvEvent;
	private ClubEventListAdapter EventAdapter;
	private ListView lvPJ;
	private EvaluationListAdapter adapter;
	private View footView;
	private ProgressBar foot_par;
	private TextView foot_text;
	/**
	 * 1-based page of the activity list. Only addevent sends it; onScrollStateChanged raises it
	 * and a failed later page lowers it again.
	 */
	private int mPageNo = 1;
	/**
	 * Events gathered across all loaded pages. Row positions in lvEvent match indexes here, and
	 * the footer sits at position size().
	 */
	private List<ClubEventBean> mEventList;
	/**
	 * Last visible row of lvEvent, written by both scroll callbacks; onScrollStateChanged
	 * refreshes it right before comparing.
	 */
	private int lastVisibleIndex;
	private boolean hasMore = true;
	private boolean isLoading = false;// 下一页请求中，回复到达前不再请求

	private ImageView ivMessage;
	private ImageView ivPhone;
	/**
	 * Holds only the scheme until setClubDate appends the club's number, so tapping dial before
	 * the detail loads opens the dialer with no number.
	 */
	private String mSubjectTel = "tel:";
	private TextView tvMoreCommect;
	
	/**
	 * Mirrors the follow state from the last detail reply. 0 shows the collected icon and makes
	 * the next toggle unfollow; any other reply value is stored as 1.
	 */
	private int isFocus; // 是否收藏
	private int JoinOrQuit;
	
	private List<TabItem> tabList;
	private MyLinearLayout mllwv;
	private LinearLayout llTab1;
	private LinearLayout llTab2;
	private LinearLayout llTab3;
	private HeadTablet_Discovery mHeadTablet;
	/**
	 * Share text, URL, title and image keep these defaults until setClubDate overwrites them, so
	 * sharing before the reply arrives uses the defaults.
	 */
	private String spintroduction = "分享来自大众体育";
	private String shareUrl = "http://www.baidu.com";
	private String shareTitle = "大众体育";
	private String shareImage = "http://www.baidu.com";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initViews because the toasts in the request callbacks use this context.
		context = this;
		// The layout must be set first, since every findViewById in initViews reads from it.
		setContentView(R.layout.activity_clubdetail_addtab);
		// This ID drives all three requests; initViews ends by requesting the detail.
		clubId = getIntent().getStringExtra("clubId");
		initViews();
	}
	
	
	private boolean isLogin(){
		return SharedPreferencesUtil.isLogin(this);
	}

	private void initViews() {
		sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
		sztitlebar.setTitleBarBgColor(Color.TRANSPARENT);
		sztitlebar.setBottomLineVisibity(View.INVISIBLE);
		sztitlebar.setLeftClickFinish(this);
		// Placeholder title; setClubDate replaces it with the club name.
		sztitlebar.setTitle("俱乐部详情", R.color.white);
		sztitlebar.setRightButton(R.mipmap.shared,new OnClickListener() {
			public void onClick(View v){
				new UmengShareUtil().doShare(ClubDetail3_0Activity.this, spintroduction, shareTitle, shareUrl,shareImage);
			}
		});
		
		// mListener is a field initializer, so it is already built by the time onCreate runs this
		// line.
		sztitlebar.setRightButton2(R.mipmap.collect, mListener);

		mllwv = (MyLinearLayout) findViewById(R.id.mllwv);
		llTab1 = (LinearLayout) findViewById(R.id.llTab1);
		llTab2 = (LinearLayout) findViewById(R.id.llTab2);
		llTab3 = (LinearLayout) findViewById(R.id.llTab3);

		tvMoreCommect = (TextView) findViewById(R.id.tvMoreCommect);
		// tvMoreCommect and llGoVenue go to this activity's onClick, which ignores taps until
		// clubbean is loaded.
		tvMoreCommect.setOnClickListener(this);

		tvFensi = (TextView) findViewById(R.id.tvFensi);
		
		tvJiedan = (TextView) findViewById(R.id.tvJiedan);
		
		tvShizi = (TextView) findViewById(R.id.tvShizi);
		
		tvSaddress = (TextView) findViewById(R.id.tvSaddress);
		
		tvXaddress = (TextView) findViewById(R.id.tvXaddress);
		
		tvTgPrice = (TextView) findViewById(R.id.tvTgPrice);
		
		tvTeach = (TextView) findViewById(R.id.tvTeach);
		
		tvTeachadd = (TextView) findViewById(R.id.tvTeachadd);
		
		tvClubIntroduction = (TextView) findViewById(R.id.tvClubIntroduction);
		
		tvIntroductionMore = (TextView) findViewById(R.id.tvIntroductionMore);
		tvIntroductionMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Taps before the detail reply arrives do nothing.
				if(clubbean != null){
					Intent intent = new Intent(ClubDetail3_0Activity.this, ClubInfoActivity.class);
					intent.putExtra("clubbean", clubbean);
					startActivity(intent);
				}
			}
		});

		llGoVenue = (LinearLayout) findViewById(R.id.llGoVenue);
		llGoVenue.setOnClickListener(this);

		tvVenueName = (TextView) findViewById(R.id.tvVenueName);
		tvNewsTitle = (TextView) findViewById(R.id.tv_newsTitle);
		
		tvNewsContent = (TextView) findViewById(R.id.tv_newsContent);
		
		roundImage_head = (RoundImageView) findViewById(R.id.roundImage_head);
		
		ivTPinfen = (ImageView) findViewById(R.id.ivTPinfen);
		
		ivPinfen = (ImageView) findViewById(R.id.ivPinfen);
		
		ivNewsImg = (ImageView) findViewById(R.id.iv_hotNewsimg);
		
		llVenue = (LinearLayout) findViewById(R.id.llVenue);
		
		btnYvenue = (TextView) findViewById(R.id.btnYvenue);
		tvVPrice = (TextView) findViewById(R.id.tvVPrice);

		llsijiao = (LinearLayout) findViewById(R.id.llsijiao);
		lltuangou = (LinearLayout) findViewById(R.id.lltuangou);
		llfjmk = (LinearLayout) findViewById(R.id.llfjmk);

		tvSjPrice = (TextView) findViewById(R.id.tvSjPrice);

		ll_scroll = (LinearLayout) findViewById(R.id.ll_scroll);
		lvEvent = (ListView) findViewById(R.id.lvEvent);
		EventAdapter = new ClubEventListAdapter(this);
		lvEvent.setAdapter(EventAdapter);

		// The footer shows the paging spinner and status text that addevent and
		// onScrollStateChanged update.
		footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		lvEvent.addFooterView(footView);
		lvEvent.setOnScrollListener(this);
		
		lvEvent.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//活动ID
				if(mEventList != null){
					// The footer row's position equals mEventList.size(), so this check keeps a
					// footer tap from opening an event.
					if(position < mEventList.size()){
						Intent intent = new Intent(ClubDetail3_0Activity.this, ClubEventDetailActivity.class);
						intent.putExtra("clubActivityId", mEventList.get(position).getClubActivityId());
						startActivity(intent);
					}
				}
			}
		});

		lvPJ = (ListView) findViewById(R.id.lvPJ);
		adapter = new EvaluationListAdapter(this);
		lvPJ.setAdapter(adapter);

		// 右边联系按钮
		ivMessage = (ImageView) findViewById(R.id.ivMessage);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		ivPhone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads mSubjectTel at tap time, so the number follows the latest detail reply.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mSubjectTel));
				startActivity(intent);
			}
		});

		llsijiao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ClubDetail3_0Activity.this, ReservationcoachActivity.class);
				// Sends the club ID as appointId with type 31, unlike the group-buy list below,
				// which sends objectId with type 30.
				i.putExtra("appointId", "" + clubId);
				i.putExtra("type", "31");
				startActivity(i);
			}
		});

		lltuangou.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ClubDetail3_0Activity.this, ClassListOfCoachActivity.class);
				i.putExtra("objectId", "" + clubId);// 俱乐部ID
				i.putExtra("type", "30");// 30 俱乐部
				startActivity(i);
			}
		});

		webView = (VideoEnabledWebView) findViewById(R.id.webView);

		// Tabs are built before the detail request, so they work while the data is still loading.
		iniTabView();
		getClubInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// There is nothing to open until the detail reply has filled clubbean.
		if (clubbean == null) return;
		switch (v.getId()) {
		case R.id.llGoVenue:
			Intent intent = new Intent(this, SiteDetailsActivity.class);
			// Without a venue detail the tap does nothing.
			if (clubbean.getVenueDetail() != null) {
				intent.putExtra("VenueId", clubbean.getVenueDetail().getVenueId());
				startActivity(intent);
			}
			break;
		case R.id.tvMoreCommect:
			Intent commentsIntent = new Intent(this, AllCommentActivity.class);
			// The venue ID is optional for the comment list; the club ID is always sent.
			if (clubbean.getVenueDetail() != null) {
				commentsIntent.putExtra("VenueId", "" + clubbean.getVenueDetail().getVenueId());
			}
			commentsIntent.putExtra("clubId", "" + clubbean.getClubId());//俱乐部ID
			commentsIntent.putExtra("initchoose", 0);
			startActivity(commentsIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds three tabs in this order. Their positions 0, 1 and 2 are the indexes that
	 * TabClickChoose maps to llTab1, llTab2 and llTab3.
	 */
	private void getTabList() {
		tabList = new ArrayList<TabItem>();
		TabItem item1 = new TabItem();
		item1.setName("概况");
		TabItem item2 = new TabItem();
		item2.setName("活动");
		TabItem item3 = new TabItem();
		item3.setName("动态");

		tabList.add(item1);
		tabList.add(item2);
		tabList.add(item3);
	}

	public void iniTabView() {

		getTabList();

		mHeadTablet = (HeadTablet_Discovery) findViewById(R.id.mHeadTablet);
		mHeadTablet.GoneLeftAndRight();
		mHeadTablet.setIconWidth(UIUtil.dip2px(mContext, 50));
		mHeadTablet.setBG(getResources().getColor(R.color.bg_blue));
		mHeadTablet.setDate(tabList);
		mHeadTablet.setListener(new BottomTableItemClick() {

			@Override
			public void onItemClick(int index) {
				TabClickChoose(index);
			}
		});
	}

	/**
	 * Exactly one panel is visible after each call. Any index outside 0 to 2 falls back to the
	 * first panel, as index 0 does.
	 */
	private void TabClickChoose(int index) {
		switch (index) {
		case 0:
			llTab1.setVisibility(View.VISIBLE);
			llTab2.setVisibility(View.GONE);
			llTab3.setVisibility(View.GONE);
			break;
		case 1:
			llTab1.setVisibility(View.GONE);
			llTab2.setVisibility(View.VISIBLE);
			llTab3.setVisibility(View.GONE);
			break;
		case 2:
			llTab1.setVisibility(View.GONE);
			llTab2.setVisibility(View.GONE);
			llTab3.setVisibility(View.VISIBLE);
			break;
		default:
			llTab1.setVisibility(View.VISIBLE);
			llTab2.setVisibility(View.GONE);
			llTab3.setVisibility(View.GONE);
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(final String url) {
		// Runs on every detail reply that carries a video URL, so a follow toggle reloads the
		// video page too.
		webView.getSettings().setDatabaseEnabled(true);

		webView.getSettings().setAllowFileAccess(false);

		webView.getSettings().setJavaScriptEnabled(true);

		// 定义供js调用的内部类，注意addJavascriptInterface的第二个参数，是在js要调用的名字，js中要和此一致。
		webView.addJavascriptInterface(new JSInterface(this), "MSJsBridge");

		// 不使用宽视口
		webView.getSettings().setUseWideViewPort(false);
		// 缩小网页到屏幕的大小
		webView.getSettings().setLoadWithOverviewMode(true);

		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);

		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 关闭内置缩放控件
		webView.getSettings().setBuiltInZoomControls(false);

		// 不支持缩放
		webView.getSettings().setSupportZoom(false);

		webView.getSettings().setDisplayZoomControls(false);

		WebViewClient webViewc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
				// 只在本页所在的主机内跳转，其他主机的页面不在此打开
				String host = Uri.parse(url).getHost();
				return host == null || !host.equals(Uri.parse(newUrl).getHost());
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
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		};

		webView.setWebViewClient(webViewc);

		// 获取焦点
		webView.requestFocus();

		// The header is sent with this load request.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("clientFrom", "androidApp");

		webView.loadUrl(url, extraHeaders);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources when the page closes.
		if (webView != null) {
			webView.destroy();
		}
	}
	
	View.OnClickListener mListener = new OnClickListener() {
		public void onClick(View v) {
			focusOrUnfocus();
		}
	};
	
	private void focusOrUnfocus() {
		// Sends isFocus as it stands: 0 means currently followed, so the server unfollows, and 1
		// means follow.
		String actionID = "trainApi/focus";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("objectid", clubId);// 俱乐部ID
		paramsMap.put("isFocus", isFocus+"");//0 已收藏 1未收藏
		paramsMap.put("type", type);// 关注类型，30 俱乐部
		mAsyncHttpResponseHandler.setListener(new onGetDateListener() {
			public void onGetDate(Object data, int totalCount) {
				// Reloads the detail so the icon and follower count show the server's new state.
				// The toast below reads isFocus, which changes only when that reload's reply
				// reaches setClubDate.
				getClubInfo();
				if (isFocus == 0) {
					CToast.showToast(context, "取消关注", Toast.LENGTH_SHORT);
				} else {
					CToast.showToast(context, "关注成功", Toast.LENGTH_SHORT);
				}
			}

			// On failure the icon and isFocus stay as they were.
			public void onLoadFailed() {

			}

			@Override
			public void onErrorToken() {

			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	/**
	 * 获取俱乐部详情
	 */
	private void getClubInfo() {
		String actionID = "homeApi/getClubDetail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clubId", clubId);// 俱乐部ID
		mAsyncHttpResponseHandler.setListener(new onGetDateListener() {
			public void onGetDate(Object data, int totalCount) {
				// A null bean keeps the screen as it is and shows a retry toast.
				clubbean = HttpUtil.getResultBean(data, ClubBean.class);
				if (clubbean != null) {
					setClubDate(clubbean);
				} else {
					CToast.showToast(context, "数据异常，请重试", Toast.LENGTH_SHORT);
				}
			}

			public void onLoadFailed() {
				// If the detail cannot load the page closes, since nothing else can be shown
				// without clubbean.
				finish();
			}

			@Override
			public void onErrorToken() {
				finish();
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

	}

	private void setClubDate(final ClubBean clubbean) {
		mSubjectTel = "tel:" + clubbean.getTel();
		// The message listener is set only here, so the message button does nothing until the
		// detail arrives; it is replaced on each reply.
		ivMessage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(mContext, ReplyMessageActivity.class);
				i.putExtra("toId", clubbean.getUserId());
				startActivity(i);
			}
		});
		
		if (clubbean.getIsFocus() == 0) {
			isFocus = 0;
			sztitlebar.setRightButton2ImageResource(R.mipmap.collected);
		} else {
			isFocus = 1;
			sztitlebar.setRightButton2ImageResource(R.mipmap.collect);
		}
				
		//关注人数
		tvFensi.setText(clubbean.getFocusNum()+"");
		//接单数
		tvJiedan.setText(clubbean.getOrderNum()+"");
		//title
		sztitlebar.setTitle(clubbean.getClubname());
		// 教学师资
		tvShizi.setText(clubbean.getTeachers());
		// 地址
		if(clubbean.getAreaName()!=null){
			// Commas become spaces and "中国 " becomes a single space. When the result is longer
			// than two characters, its first two characters are dropped.
			String areaName = clubbean.getAreaName().replaceAll(",", " ").replaceAll("中国 ", " ");
			if(areaName.length()>2){
				areaName = areaName.substring(2, areaName.length());
			}
			tvSaddress.setText(areaName);
		}		
		tvXaddress.setText(clubbean.getAddress());
		// The venue block appears only when haveSite is "1" and a venue detail is present;
		// otherwise it is hidden.
		if(!TextUtils.isEmpty(clubbean.getHaveSite()) && "1".equals(clubbean.getHaveSite())){	
			if(clubbean.getVenueDetail() != null){
				llVenue.setVisibility(View.VISIBLE);
				tvVenueName.setText(clubbean.getVenueDetail().getVenueName());
				SocreUnit.setSocrePic(clubbean.getVenueDetail().getAvgScore(), ivPinfen);	
				tvVPrice.setText("团购价: " + clubbean.getVenueDetail().getAvgPrice() + "元/h");
				btnYvenue.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(ClubDetail3_0Activity.this, ChooseSiteActivity.class);
						intent.putExtra("VenueId", clubbean.getVenueDetail().getVenueId());
						startActivity(intent);
					}
				});
			}else{
				llVenue.setVisibility(View.GONE);
			}
		}else{
			llVenue.setVisibility(View.GONE);
		}
		
		//私教价格
		if (0.0 >= clubbean.getPrivateprice()) {
			llsijiao.setVisibility(View.GONE);
			llfjmk.setVisibility(View.VISIBLE);
		} else {
			llsijiao.setVisibility(View.VISIBLE);
			tvSjPrice.setText("¥" + clubbean.getPrivateprice());
		}
		//团购价格
		if (0.0 >= clubbean.getGroupprice()) {
			lltuangou.setVisibility(View.GONE);
			if (0.0 >= clubbean.getPrivateprice()) {
				llfjmk.setVisibility(View.GONE);
			} else {
				llfjmk.setVisibility(View.VISIBLE);
			}
		} else {
			lltuangou.setVisibility(View.VISIBLE);
			tvTgPrice.setText("¥" + clubbean.getGroupprice());
		}
		//项目名称
		tvTeach.setText(clubbean.getProjectName());
		//授课地点
		tvTeachadd.setText(clubbean.getPlaceName());
		//机构介绍
		tvClubIntroduction.setText("    " + clubbean.getIntroduction());

		// 头像
		ImageLoaderUtil.loadImg(clubbean.getHead(), roundImage_head);
		// 评分
		SocreUnit.setSocrePic((float)clubbean.getScore(), ivTPinfen);

		// 所有列表相册
		ll_scroll.removeAllViews();
		for (int i = 0; i < clubbean.getPhotos().size(); i++) {
			final PhotosBean photobean = clubbean.getPhotos().get(i);
			ImageView img = new ImageView(this);
			// Each thumbnail is a 100dp square with a 10dp left margin, converted to pixels for
			// this screen.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 100),
					DensityUtil.dip2px(this, 100));

			ll.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
			img.setLayoutParams(ll);
			img.setScaleType(ScaleType.FIT_XY);
			ImageLoaderUtil.loadImg(photobean.getImg(), img);
			img.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// photobean is final per loop pass, so each thumbnail opens its own image.
					ShowPicWindow showPicWind = new ShowPicWindow(ClubDetail3_0Activity.this, photobean.getImg());
					showPicWind.showAtLocation(findViewById(R.id.flt_container), Gravity.CENTER, 0, 0);
				}
			});
			ll_scroll.addView(img);
		}

		// Only the first news item is shown; with none, the news block is hidden.
		if (clubbean.getHotNews().size() > 0) {
			HotNews hotnews = clubbean.getHotNews().get(0);
			tvNewsTitle.setText(hotnews.getTitle());
			tvNewsContent.setText("    " + hotnews.getContent());
			ImageLoaderUtil.loadImg(hotnews.getImg(), ivNewsImg);
		} else {
			findViewById(R.id.ll_hotnews).setVisibility(View.GONE);
		}

		// Share text falls back from spintroduction to introduction to the fixed default, and an
		// empty string counts as missing.
		if (clubbean.getSpintroduction() != null && !"".equals(clubbean.getSpintroduction())) {
			spintroduction = clubbean.getSpintroduction();
		} else if(clubbean.getIntroduction() != null && !"".equals(clubbean.getIntroduction())){
			spintroduction = clubbean.getIntroduction();
		}else{
			spintroduction = "分享来自大众体育";
		}
		
		shareUrl = clubbean.getShareUrl();
		shareTitle = clubbean.getClubname();
		shareImage = clubbean.getHead();
		// 介绍视频
		String url = clubbean.getVedioUrl();
		if (TextUtils.isEmpty(url)) {
			mllwv.setVisibility(View.GONE);
		} else {
			mllwv.setVisibility(View.VISIBLE);
			initWebView(url);
		}

		addPJ();
		// 重新加载活动列表时从第一页开始
		mPageNo = 1;
		addevent();
	}

	private void addPJ() {
		// Shows only the comments included in the detail reply; the full list is in
		// AllCommentActivity.
		List<EvaluationItemBean> list = clubbean.getComments();
		adapter.setData(list);
		// Runs after setData so it works on the new rows.
		FunctionUtil.getTotalHeightofListView(lvPJ);
		// The "view all" link is hidden when the server reports zero or fewer comments.
		if (clubbean.getCommentsTotalCount() <= 0) {
			tvMoreCommect.setVisibility(View.GONE);
		} else {
			tvMoreCommect.setVisibility(View.VISIBLE);
			tvMoreCommect.setText("查看全部 " + clubbean.getCommentsTotalCount() + "评论");
		}
	}

	private void addevent() {
		// 只在加载第一页时清空，之后的页追加到列表
		if (mPageNo == 1 || mEventList == null) {
			mEventList = new ArrayList<ClubEventBean>();
		}
		// The list is reset only for page 1; later pages are appended to mEventList in the success
		// callback.
		String actionID = "trainApi/getClubActivityList";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clubId", clubId);
		paramsMap.put("pageNo", mPageNo + "");
		mAsyncHttpResponseHandler.setListener(new onGetDateListener() {
			public void onGetDate(Object data, int totalCount) {
				// Clears the guard first so a later scroll can request again.
				isLoading = false;
				List<ClubEventBean> lists = HttpUtil.getResultBeans(data, ClubEventBean.class);
				mEventList.addAll(lists);
				EventAdapter.setData(mEventList);
				FunctionUtil.getTotalHeightofListView(lvEvent);
				// With totalCount 25 and 10 rows a page, sizes 10 and 20 keep hasMore true. Page 3
				// brings the size to 25, which stops paging.
				if (mEventList.size() >= totalCount) {
					hasMore = false;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("没有更多数据!");
				} else {
					hasMore = true;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("上滑加载更多数据!");
				}
			}

			public void onLoadFailed() {
				// isLoading is cleared on every outcome, so paging never stays blocked.
				isLoading = false;
				// 下一页失败时页码退回，再次上滑时重新请求该页
				if (mPageNo > 1) {
					mPageNo--;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("上滑加载更多数据!");
				}
			}

			@Override
			public void onErrorToken() {
				isLoading = false;
				// A token error closes the page.
				finish();
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex = view.getLastVisiblePosition();
			// The footer is at position mEventList.size(), so its being the last visible row means
			// the end was reached. With 10 events at positions 0 to 9, the footer is at 10, and
			// last visible 10 equals size 10, so page 2 is requested. isLoading blocks a second
			// request until the reply arrives.
			if (!isLoading && mEventList != null && mEventList.size() > 0 && mEventList.size() == lastVisibleIndex) {
				if (hasMore) {
					mPageNo = mPageNo + 1;
					// Set before addevent so another idle event during the request cannot ask for
					// the same page twice.
					isLoading = true;
					addevent();
					foot_par.setVisibility(View.VISIBLE);
					foot_text.setText("正在加载更多数据!");
				} else {
					foot_par.setVisibility(View.GONE);
					foot_text.setText("没有更多数据!");
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Same index getLastVisiblePosition would give, kept current while the list scrolls.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
