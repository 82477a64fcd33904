/*
 * Shows one venue's details and turns taps into dialing, opening comments, the club page, booking
 * or an error report. onCreate binds the views, then loadVenueDetail requests the venue. Its
 * success callback stores the result in mBean and calls initViewData, which fills the views and
 * starts the service-project request. Every request reuses the inherited mAsyncHttpResponseHandler
 * and sets a fresh listener on it just before posting. The comment and club taps check mBean, so
 * they do nothing until the detail has loaded.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.EvaluationListAdapter;
import com.ixlenix.adapter.VenueServiceAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ServicesBean;
import com.ixlenix.bean.VenueDetailBean;
import com.ixlenix.bean.VenueProjectBean;
import com.ixlenix.div.MyImageView;
import com.ixlenix.div.NoScrollGridView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SubmitVenueErrorWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SocreUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteDetailsActivity extends BaseActivity {

	/**
	 * Venue id from the launching intent; 0 when the extra is absent, in which case no detail
	 * request is made.
	 */
	private int mVenueId;

	private ImageView ivPhone;

	private ImageView ivScore;

	private MyImageView ivHead;

	private SZTitleBar titleBar;

	private NoScrollGridView gvServices;

	private VenueServiceAdapter vsAdapter;

	private TextView tvName;

	private TextView tvTime;

	private TextView tvPrice;

	private TextView tvProject;

	private TextView tvFacility;

	private TextView tvAddress;

	private TextView tvIntroduce;

	private TextView tvBackError;

	private TextView tvMoreCommect;

	private TextView tvDing;

	private TextView tvDistance;

	private LinearLayout llBack;

	private LinearLayout llPJ;

	private ListView lvCommect;

	private EvaluationListAdapter elAdapter;

	/**
	 * Phone number copied from the loaded detail; the dial button builds its tel: URI from it.
	 */
	private String mTelString;

	/**
	 * Last successfully parsed venue detail; stays null until the detail callback runs, and
	 * ServiceProjects reads its service list.
	 */
	private VenueDetailBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_details);
		mVenueId = getIntent().getIntExtra("VenueId", 0);
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("场馆详情");
	}

	private void initView() {
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		ivPhone.setOnClickListener(this);
		ivScore = (ImageView) findViewById(R.id.ivScore);
		ivHead = (MyImageView) findViewById(R.id.ivHead);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvFacility = (TextView) findViewById(R.id.tvFacility);
		tvProject = (TextView) findViewById(R.id.tvProject);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
		tvBackError = (TextView) findViewById(R.id.tvBackError);
		tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvBackError.setOnClickListener(this);
		tvMoreCommect = (TextView) findViewById(R.id.tvMoreCommect);
		tvMoreCommect.setOnClickListener(this);
		tvDing = (TextView) findViewById(R.id.tvDing);
		tvDing.setOnClickListener(this);
		gvServices = (NoScrollGridView) findViewById(R.id.gvServices);
		vsAdapter = new VenueServiceAdapter(SiteDetailsActivity.this);
		gvServices.setAdapter(vsAdapter);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		llBack.setOnClickListener(this);
		llPJ = (LinearLayout) findViewById(R.id.llPJ);
		lvCommect = (ListView) findViewById(R.id.lvCommect);
		elAdapter = new EvaluationListAdapter(SiteDetailsActivity.this);
		lvCommect.setAdapter(elAdapter);
		loadVenueDetail();
	}

	public void loadVenueDetail() {
		String actionID = "trainApi/clickVenueDetail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Only positive ids are requested, so a missing extra (0) leaves every view at its layout
		// defaults.
		if (mVenueId > 0) {
			paramsMap.put("venueId", "" + mVenueId);
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

				@Override
				public void onGetDate(Object data, int totalCount) {
					// mBean is assigned before initViewData runs, so the ServiceProjects callback
					// started from there can read mBean.getVenueServices().
					mBean = HttpUtil.getResultBean(data,
							VenueDetailBean.class);
					if (mBean != null) {
						initViewData(mBean);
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
	}

	private void initViewData(VenueDetailBean bean) {
		// Starts the second request first; it replaces the handler's listener, so its response
		// goes to the service callback rather than this one.
		ServiceProjects();// 获取服务列表
		mTelString = bean.getContacttel();
		ImageLoaderUtil.loadImg(bean.getVenueImg(), ivHead);
		tvName.setText(bean.getVenueName());
		SocreUnit.setSocrePic(bean.getAvgScore(), ivScore);
		// With start "9" and end "21" the text becomes the label plus "9:00 ~ 21:00"; if either
		// hour is empty, only the label is shown.
		String time = "营业时间:";
		if (!TextUtils.isEmpty(bean.getBussinessStartHour())
				&& !TextUtils.isEmpty(bean.getBussinessEndHour())) {
			time = "营业时间:" + bean.getBussinessStartHour() + ":00" + " ~ "
					+ bean.getBussinessEndHour() + ":00";
		}
		tvTime.setText(time);
		tvIntroduce.setText(bean.getVenueDesc());
		tvAddress.setText(bean.getDetailAddress());
		tvPrice.setText(bean.getAvgPrice() + "元/h");
		tvFacility.setText(bean.getVenueFacility());
		// 项目拼装
		List<VenueProjectBean> projectlist = bean.getVenueProjects();
		String sproject = "场馆项目：";
		// Each project name is appended after a space, so projects A and B give the label followed
		// by " A B".
		for (int i = 0; i < projectlist.size(); i++) {
			sproject += " " + projectlist.get(i).getProjectName();
		}
		tvProject.setText(sproject);
		String sdis = "未知";
		try {
			// The distance string is treated as metres: "2500" becomes 2.5 before formatting with
			// "km" appended. A parse failure keeps the default text.
			float dis = Float.parseFloat(bean.getDistance()) / 1000;
			sdis = FunctionUtil.formatDouble2f(dis) + "km";
		} catch (Exception e) {
		}
		tvDistance.setText(sdis);
		// 评论适配
		elAdapter.setData(bean.getVenueComments());
		// Called after the adapter gets its data so the list's height is computed from the new
		// rows.
		FunctionUtil.getTotalHeightofListView(lvCommect);
		// The "view all" link appears only when the server reports at least one comment, and shows
		// that count.
		if (bean.getVenueCommentTotalCount() > 0) {
			tvMoreCommect.setText("查看全部" + bean.getVenueCommentTotalCount()
					+ "评论");
			tvMoreCommect.setVisibility(View.VISIBLE);
		} else {
			tvMoreCommect.setVisibility(View.GONE);
		}

	}

	/**
	 * Fetches the full service catalogue with no parameters, then hands it to the grid adapter
	 * along with this venue's own services.
	 */
	public void ServiceProjects() {
		String actionID = "trainApi/getVenueServiceProjects";
		Map<String, String> paramsMap = new HashMap<String, String>();
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				List<ServicesBean> list = HttpUtil.getResultBeans(data,
						ServicesBean.class);
				// mBean is read here; it was set by the detail callback that started this request.
				vsAdapter.setData(list, mBean.getVenueServices());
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

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the switch below covers only this screen's
		// views.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.ivPhone:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mTelString)));
			break;
		case R.id.tvMoreCommect:
			// Before the detail has loaded (or when it failed) there is no venue to show comments of.
			if (mBean == null) {
				break;
			}
			intent = new Intent(SiteDetailsActivity.this,
					AllCommentActivity.class);
			// Ids are passed as strings here, while the booking tap passes VenueId as an int.
			intent.putExtra("VenueId", "" + mBean.getVenueId());
			intent.putExtra("clubId", "" + mBean.getClubId());
			intent.putExtra("initchoose", 1);
			startActivity(intent);
			break;
		case R.id.llBack:
			// 这里加入跳转
			intent = new Intent(SiteDetailsActivity.this,
					ClubDetail3_0Activity.class);
			// The club page opens only for a loaded venue with a nonzero club id; otherwise the tap
			// does nothing.
			if (mBean != null && mBean.getClubId() != 0) {
				intent.putExtra("clubId", "" + mBean.getClubId());
				startActivity(intent);
			}
			break;
		case R.id.tvDing:
			intent = new Intent(SiteDetailsActivity.this,
					ChooseSiteActivity.class);
			// Uses the intent id rather than mBean, so booking works even before the detail loads.
			intent.putExtra("VenueId", mVenueId);
			startActivity(intent);
			break;
		case R.id.tvBackError:
			// A new error window is created on each tap and anchored at the bottom of the
			// flt_container view.
			SubmitVenueErrorWindow svErrorWindow = new SubmitVenueErrorWindow(
					SiteDetailsActivity.this);
			svErrorWindow
					.setOrListener(new SubmitVenueErrorWindow.OnReturnListener() {

						@Override
						public void onSubmit(String choose, String text) {
							// The chosen type and the typed text are forwarded as the request's
							// type and message parameters.
							submitVenueError("" + choose, text);
						}

						@Override
						public void onCancel() {

						}
					});
			svErrorWindow.showAtLocation(SiteDetailsActivity.this
					.findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	/** 场馆纠错 */
	public void submitVenueError(String type, String message) {
		// Posts an error report for mVenueId; the empty callbacks mean the screen shows no
		// feedback on success or failure.
		String actionID = "trainApi/submitVenueError";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("venueId", "" + mVenueId);
		paramsMap.put("type", "" + type);
		paramsMap.put("message", "" + message);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {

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
