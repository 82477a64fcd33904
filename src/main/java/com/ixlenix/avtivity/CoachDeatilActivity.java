/*
 * Builds a coach profile page that is fetched from the server using the "teacherId" Intent extra.
 * It offers booking, class list, call, message, share and follow actions. initViews wires views
 * and listeners, then getCoachInfo posts "homeApi/getTeacherDetail"; a successful reply is stored
 * in couchbean and rendered by setCoachDate. The dial number and share fields keep their initial
 * values until that first reply overwrites them, and the message button has no listener until
 * then. setFocus posts the follow change and then calls getCoachInfo to re-render. Both requests
 * set their listener on the same inherited mAsyncHttpResponseHandler just before posting.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.CoachBean;
import com.ixlenix.bean.PhotosBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.share.UmengShareUtil;
import com.ixlenix.util.DensityUtil;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SocreUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CoachDeatilActivity extends BaseActivity {

	private SZTitleBar sztitlebar;
	private RoundImageView roundImage_head;
	private TextView tvAge;
	private TextView tvSport;
	private TextView tvSex;
	private TextView tvHeight;
	private TextView tvWeight;
	private TextView tvFensi;
	private TextView tvJiedan;
	private TextView tvZhizhi;
	private TextView tvSaddress;
	private TextView tvTuangou_status;
	private TextView tvTuangou;// 团购价
	private TextView tvftof;// 1对1价格
	private TextView tvPinfen_status;
	private TextView tvTeach;
	private TextView tvTeachadd;
	private TextView tvIntroduction;
	private ImageView ivPinfen;
	private TextView tvMessage;
	private TextView tvCall;
	private Button coach_yue;

	private Button coach_ding;
	private Button btfocus;
	/**
	 * Passed unchanged as the request parameter and as the Intent extra for booking and class list
	 * screens.
	 */
	private String teacherId;
	/**
	 * Stays null until the first detail reply, so follow clicks before that do nothing.
	 */
	private CoachBean couchbean;
	private LinearLayout ll_scroll;
	Context context;
	private RelativeLayout reTuangou;// 团购
	private RelativeLayout reftof;// 1对1
	/**
	 * Dial URI; it holds only the scheme until setCoachDate appends the coach's phone number.
	 */
	private String mSubjectTel = "tel:";
	/**
	 * These share values are replaced in setCoachDate once data arrives.
	 */
	private String spintroduction = "推广介绍"; // 推广介绍
	private String shareUrl = "http://www.baidu.com"; // 分享链接
	private String shareTitle = "标题"; // 分享标题
	private String shareImage = "http://www.baidu.com"; // 分享图片


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_coachdetail);
		teacherId = getIntent().getStringExtra("teacherId");
		initViews();
	}

	private void initViews() {
		sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
		sztitlebar.setTitleBarBgColor(Color.TRANSPARENT);
		sztitlebar.setBottomLineVisibity(View.INVISIBLE);
		sztitlebar.setLeftClickFinish(this);
		sztitlebar.setTitle("教练详情", R.color.white);
		sztitlebar.setRightButton(R.mipmap.shared,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmengShareUtil shareUtil=new UmengShareUtil();
						shareUtil.doShare(CoachDeatilActivity.this, spintroduction, shareTitle, shareUrl, shareImage);
					}
				});
		
		roundImage_head = (RoundImageView) findViewById(R.id.roundImage_head);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvSport = (TextView) findViewById(R.id.tvSport);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvHeight = (TextView) findViewById(R.id.tvHeight);
		tvFensi = (TextView) findViewById(R.id.tvFensi);
		tvJiedan = (TextView) findViewById(R.id.tvJiedan);
		tvZhizhi = (TextView) findViewById(R.id.tvZhizhi);
		tvSaddress = (TextView) findViewById(R.id.tvSaddress);
		tvftof = (TextView) findViewById(R.id.tvftof);
		tvTuangou_status = (TextView) findViewById(R.id.tvTuangou_status);
		tvTuangou = (TextView) findViewById(R.id.tvTuangou);
		tvPinfen_status = (TextView) findViewById(R.id.tvPinfen_status);
		tvTeach = (TextView) findViewById(R.id.tvTeach);
		tvTeachadd = (TextView) findViewById(R.id.tvTeachadd);
		tvIntroduction = (TextView) findViewById(R.id.tvIntroduction);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		ivPinfen = (ImageView) findViewById(R.id.ivPinfen);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvCall = (TextView) findViewById(R.id.tvCall);

		tvCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(mSubjectTel));
				CoachDeatilActivity.this.startActivity(intent);
			}
		});
		coach_yue = (Button) findViewById(R.id.coach_yue);
		coach_yue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(CoachDeatilActivity.this,
						ReservationcoachActivity.class);
				i.putExtra("appointId", "" + teacherId);// 教练的id
				// Type "10" marks the target as a coach, the same code setFocus sends.
				i.putExtra("type", "10");// 预约类型，10：教练
				startActivity(i);
			}
		});

		coach_ding = (Button) findViewById(R.id.coach_ding);
		coach_ding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(CoachDeatilActivity.this,
						ClassListOfCoachActivity.class);
				i.putExtra("objectId", "" + teacherId);// 教练的id
				i.putExtra("type", "10");// 类型，10：教练
				CoachDeatilActivity.this.startActivity(i);
			}
		});

		btfocus = (Button) findViewById(R.id.btfocus);
		ll_scroll = (LinearLayout) findViewById(R.id.ll_scroll);
		reTuangou = (RelativeLayout) findViewById(R.id.reTuangou);
		reftof = (RelativeLayout) findViewById(R.id.reftof);
		btfocus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (couchbean != null) {
					// The value sent follows the current isFocus: 1 sends "1", any other value
					// sends "0".
					if (couchbean.getIsFocus() == 1) {
						setFocus("1");
					} else {
						setFocus("0");
					}
				}
			}
		});

		// Called last so every view and listener above exists before the reply can render.
		getCoachInfo();
	}

	private void getCoachInfo() {
		String actionID = "homeApi/getTeacherDetail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("teacherId", teacherId);
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

					@Override
					public void onGetDate(Object data, int totalCount) {
						// A null conversion result shows a retry toast and leaves the views as
						// they were.
						couchbean = HttpUtil.getResultBean(data,
								CoachBean.class);
						if (couchbean != null) {
							setCoachDate(couchbean);
						} else {
							CToast.showToast(context, "数据异常，请重试", Toast.LENGTH_SHORT);
						}
					}

					// Load failures and token errors are ignored here, so the page keeps its
					// earlier contents.
					@Override
					public void onLoadFailed() {
					}

					@Override
					public void onErrorToken() {
					}
				});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	private void setCoachDate(final CoachBean bean) {
		sztitlebar.setTitle(bean.getRealname(),R.color.white);
		mSubjectTel = "tel:" + bean.getTel();
		ImageLoaderUtil.loadImg(bean.getHead(), roundImage_head);
		// A null birthday shows nothing; otherwise getAge gives e.g. 24 and the label reads "24岁".
		String age = bean.getBirthday() == null ? "" : getAge(bean.getBirthday()) + "岁";
		tvAge.setText(age);
		tvSport.setText(bean.getProfessionalName());

		// Sex "1" shows "Man"; every other value shows "Woman".
		if (bean.getSex().compareTo("1") == 0) {
			tvSex.setText("Man");
		} else {
			tvSex.setText("Woman");
		}
		tvHeight.setText(bean.getHeight() + "CM");
		tvWeight.setText(bean.getWeight() + "KG");
		tvFensi.setText(bean.getFocusNum() + "");
		tvJiedan.setText(bean.getOrderNum() + "");
		tvZhizhi.setText(bean.getQualificationsName());
		tvSaddress.setText(bean.getAreaName());
		// Exact compare with 0.0 hides the one-to-one price row; e.g. 150.0 shows "¥150.0/h".
		if (0.0 == bean.getPrivateprice()) {
			reftof.setVisibility(View.GONE);
		} else {
			reftof.setVisibility(View.VISIBLE);
			tvftof.setText("¥" + bean.getPrivateprice() + "/h");
		}
		// The regex matches all-zero strings such as "0", "00", "0." or "0.00", so those hide the
		// group price row like an empty value; "0.5" or "80" still show, e.g. "¥80/h".
		if (FunctionUtil.isEmpty(bean.getGroupprice()) || bean.getGroupprice().matches("0+(\\.0*)?")) {
			reTuangou.setVisibility(View.GONE);
		} else {
			reTuangou.setVisibility(View.VISIBLE);
			tvTuangou.setText("¥" + bean.getGroupprice() + "/h");
		}
		tvTeach.setText(bean.getTeaching());
		tvTeachadd.setText(bean.getPlaceName());
		tvIntroduction.setText(bean.getIntroduction());
		SocreUnit.setSocrePic(bean.getScore(),ivPinfen);

		// The follow button label is picked from the same isFocus flag the click handler reads.
		if (bean.getIsFocus() == 1) {
			btfocus.setText("点击关注");
		} else {
			btfocus.setText("取消关注");
		}

		// 设置照片
		ll_scroll.removeAllViews();
		// The list is cleared first so a refresh after setFocus does not repeat photos. Each photo
		// gets a 100dp square ImageView with a 10dp left margin, and FIT_XY stretches the image to
		// fill it.
		for (int i = 0; i < bean.getPhotos().size(); i++) {
			PhotosBean photobean=bean.getPhotos().get(i);
			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 100),
					DensityUtil.dip2px(this, 100));
			ll.setMargins(DensityUtil.dip2px(this, 10), 0, 0, 0);
			img.setLayoutParams(ll);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoaderUtil.loadImg(photobean.getImg(), img);
			ll_scroll.addView(img);
		}
		// Share text falls back from the promotion text, to the introduction, to a fixed phrase.
		if(bean.getSpintroduction()!=null&&!"".equals(bean.getSpintroduction())){
			spintroduction=bean.getSpintroduction();
		}else if(bean.getIntroduction()!=null&&!"".equals(bean.getIntroduction())){
			spintroduction=bean.getIntroduction();
		}else{
			spintroduction="分享来自大众体育";
		}
		shareUrl=bean.getShareUrl();
		shareTitle=bean.getRealname();
		shareImage=bean.getHead();
		
		tvMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is attached here because it needs the coach's user id from the
				// bean.
				Intent i = new Intent(mContext, ReplyMessageActivity.class);
				i.putExtra("toId", bean.getUserId());
				startActivity(i);
			}
		});
	}

	/**
	 * Parses a yyyy-MM-dd string and takes the difference of the years. It subtracts one when the
	 * current month is earlier than the birth month; days are not compared. Example: birth month
	 * "08", current month "03", year difference 25 gives 24. The two-digit strings compare in
	 * numeric order.
	 */
	public int getAge(String birthDate) {

		if (birthDate == null) {
			// setCoachDate checks for null before calling, so this only fires for other callers.
			throw new RuntimeException("出生日期不能为null");
		}

		int age = 0;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date dbDate = dateFormat.parse(birthDate);

			Date now = new Date();
			SimpleDateFormat format_y = new SimpleDateFormat("yyyy");
			SimpleDateFormat format_M = new SimpleDateFormat("MM");

			String birth_year = format_y.format(dbDate);
			String this_year = format_y.format(now);

			String birth_month = format_M.format(dbDate);
			String this_month = format_M.format(now);

			// 初步，估算
			age = Integer.parseInt(this_year) - Integer.parseInt(birth_year);

			// 如果未到出生月份，则age- 1
			if (this_month.compareTo(birth_month) < 0)
				age -= 1;
			// A birth date in the future would give a negative age, so it is clamped to 0.
			if (age < 0)
				age = 0;
		} catch (ParseException e) {
			// An unparseable date leaves age at 0, which is returned.
			e.printStackTrace();
		}
		return age;
	}

	// FOCUS 0取消关注,1关注
	private void setFocus(final String focus) {
		// Uses type "10" and objectid teacherId to name the followed coach; isFocus carries the
		// value picked by the button handler.
		String actionID = "trainApi/focus";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "10");
		paramsMap.put("isFocus", focus);
		paramsMap.put("objectid", teacherId);
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

					@Override
					public void onGetDate(Object data, int totalCount) {
						// The toast reads couchbean from the last detail reply, before the refresh
						// below.
						if (couchbean.getIsFocus() == 1) {
							showToast("关注成功");
						} else {
							showToast("取消关注");
						}
						// Re-fetching redraws the button label and follower count, and puts the
						// detail listener back on the shared handler.
						getCoachInfo();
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
