/*
 * Shows the signed-in user's profile on a "my" page: name, sport, weight, age, sex, height, avatar
 * and daily sign-in state, plus a configurable grid of menu rows that open other screens. Views
 * are bound in onActivityCreated after the saved menu settings are read, and onResume,
 * pull-to-refresh and every returning child screen all call getUserInfoPrepare. That method either
 * blanks the header for a logged-out user or posts a user-info request whose response fills the
 * fields through setPersonDate. The sign-in request and the user-info request both install their
 * listener on the shared inherited response handler before posting.
 */
package com.ixlenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.avtivity.EventManagerActivity;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.avtivity.MessageListActivity;
import com.ixlenix.avtivity.MyAttentionActivity;
import com.ixlenix.avtivity.MyCardActivity;
import com.ixlenix.avtivity.MyGroupActivity;
import com.ixlenix.avtivity.MyWalletActivity;
import com.ixlenix.avtivity.OrderManagerActivity;
import com.ixlenix.avtivity.PersonalSettingsActivity;
import com.ixlenix.avtivity.SelfInfoActivity;
import com.ixlenix.avtivity.SiteManagerActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.bean.MenuItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SharedPreferencesUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FourthFragment extends BaseFragment {
	private View mMainView;
	private RoundImageView headIcon;
	private TextView myName, tvSport, tvWeight, tvAge, tvSex, tvHeight,
			tvQiandao;
	private ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5, ivPast;
	private TextView wallet_num, message_num, course_num;
	private RelativeLayout reMycourse, reMycommunity, reMyforcoach,
			reMyfavorite, reMymessage, reMywallet, reMysetting, rlMyCard;
	private RelativeLayout reVenue, reEvent;
	private TextView tvMycourse, tvMycommunity, tvMyforcoach, tvMyfavorite,
			tvMymessage, tvMywallet, tvMysetting, tvVenue, tvEvent, tvCard;
	private PtrClassicFrameLayout mPtrFrame;
	private ScrollView mScrollView;
	private List<MenuItem> mSettingMenu;
	/**
	 * Set from the server's isSign value in setPersonDate; while true and logged in, tapping the
	 * sign-in area only shows a toast instead of posting again.
	 */
	private boolean signFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.fragment_fourth, container, false);
		// This overload has an empty body; the real view binding is done by the no-argument
		// initViews in onActivityCreated, once the menu settings are available.
		initViews(inflater);
		return mMainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSettingMenu = new ArrayList<MenuItem>();
		mSettingMenu = SharedPreferencesUtil.getSettingMenu(getActivity());
		// Must run after mSettingMenu is loaded, because the menu loop below reads its size and
		// items; onResume then relies on these fields being bound.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this page, so the header reflects logins, logouts and profile
		// edits made elsewhere.
		getUserInfoPrepare();
	}

	private void initViews(LayoutInflater inflater) {
	}

	private void initViews() {
		myName = (TextView) mMainView.findViewById(R.id.myName);
		tvSport = (TextView) mMainView.findViewById(R.id.my_tvSport);
		tvWeight = (TextView) mMainView.findViewById(R.id.my_tvWeight);
		tvAge = (TextView) mMainView.findViewById(R.id.my_tvAge);
		tvSex = (TextView) mMainView.findViewById(R.id.my_tvSex);
		tvHeight = (TextView) mMainView.findViewById(R.id.my_tvHeight);
		tvQiandao = (TextView) mMainView.findViewById(R.id.tvQiandao);
		iv_icon1 = (ImageView) mMainView.findViewById(R.id.iv_icon1);
		iv_icon2 = (ImageView) mMainView.findViewById(R.id.iv_icon2);
		iv_icon3 = (ImageView) mMainView.findViewById(R.id.iv_icon3);
		iv_icon4 = (ImageView) mMainView.findViewById(R.id.iv_icon4);
		iv_icon5 = (ImageView) mMainView.findViewById(R.id.iv_icon5);

		// Tapping the sign-in area posts the sign request, or shows the "already signed in" toast
		// when signFlag is set.
		mMainView.findViewById(R.id.llPast).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sign();
			}
		});

		wallet_num = (TextView) mMainView.findViewById(R.id.wallet_num);
		message_num = (TextView) mMainView.findViewById(R.id.message_num);
		course_num = (TextView) mMainView.findViewById(R.id.course_num);
		headIcon = (RoundImageView) mMainView.findViewById(R.id.roundImage_head);
		// Request code 11 opens the profile editor for a logged-in user, 10 opens login;
		// onActivityResult ignores both codes and simply reloads the header.
		headIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(getActivity())){
					Intent i = new Intent();
					i.setClass(getActivity(), SelfInfoActivity.class);
					startActivityForResult(i, 11);
				} else {
					Intent i = new Intent();
					i.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(i, 10);
				}
			}
		});
		myName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(getActivity())){
					Intent i = new Intent();
					i.setClass(getActivity(), SelfInfoActivity.class);
					startActivityForResult(i, 11);
				} else {
					Intent i = new Intent();
					i.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(i, 10);
				}
			}
		});

		reMycourse = (RelativeLayout) mMainView.findViewById(R.id.reMycourse);
		reMycommunity = (RelativeLayout) mMainView
				.findViewById(R.id.reMycommunity);
		reMyforcoach = (RelativeLayout) mMainView
				.findViewById(R.id.reMyforcoach);
		reMyfavorite = (RelativeLayout) mMainView
				.findViewById(R.id.reMyfavorite);
		reMymessage = (RelativeLayout) mMainView.findViewById(R.id.reMymessage);
		reMywallet = (RelativeLayout) mMainView.findViewById(R.id.reMywallet);
		reMysetting = (RelativeLayout) mMainView.findViewById(R.id.reMysetting);
		reEvent = (RelativeLayout) mMainView.findViewById(R.id.reEvent);
		reVenue = (RelativeLayout) mMainView.findViewById(R.id.reVenue);
		rlMyCard = (RelativeLayout) mMainView.findViewById(R.id.rlMyCard);

		tvMycourse = (TextView) mMainView.findViewById(R.id.tvMycourse);
		tvMycommunity = (TextView) mMainView.findViewById(R.id.tvMycommunity);
		tvMyforcoach = (TextView) mMainView.findViewById(R.id.tvMyforcoach);
		tvMyfavorite = (TextView) mMainView.findViewById(R.id.tvMyfavorite);
		tvMymessage = (TextView) mMainView.findViewById(R.id.tvMymessage);
		tvMywallet = (TextView) mMainView.findViewById(R.id.tvMywallet);
		tvMysetting = (TextView) mMainView.findViewById(R.id.tvMysetting);
		tvVenue = (TextView) mMainView.findViewById(R.id.tvVenue);
		tvEvent = (TextView) mMainView.findViewById(R.id.tvEvent);
		tvCard = (TextView) mMainView.findViewById(R.id.tvCard);

		// The two arrays are matched by index with each other and with the saved menu list, so
		// position i of each refers to the same menu entry; reordering one without the others
		// mislabels rows.
		RelativeLayout[] RLMenu = { reMycourse, reVenue, rlMyCard,reEvent,
				reMycommunity, reMyforcoach, reMyfavorite, reMymessage,
				reMywallet, reMysetting };
		TextView[] TvMenu = { tvMycourse, tvVenue, tvCard, tvEvent, tvMycommunity,
				tvMyforcoach, tvMyfavorite, tvMymessage, tvMywallet,
				tvMysetting };

		// Every row gets this fragment as its click listener even when it has no saved settings;
		// onClick dispatches on the view id, not the tag.
		for (int i = 0; i < RLMenu.length; i++) {
			RLMenu[i].setOnClickListener(this);
			// When fewer saved items exist than rows, the extra rows keep the visibility and text
			// from the layout.
			if (i < mSettingMenu.size()) {
				MenuItem item = mSettingMenu.get(i);
				if (item.getIsShow() == 0) {
					RLMenu[i].setVisibility(View.GONE);
				} else {
					RLMenu[i].setVisibility(View.VISIBLE);
					// Only visible rows are tagged with their menu id; hidden rows keep no tag.
					RLMenu[i].setTag(item.getMenuId());
				}
				TvMenu[i].setText("" + item.getName());
			}
		}

		mScrollView = (ScrollView) mMainView.findViewById(R.id.rotate_header_scroll_view);
		mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down starts only when the scroll view is already at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getUserInfoPrepare();
				// Completed at once here because the logged-out branch sends no request; the
				// logged-in request also completes the refresh in its own callbacks.
				mPtrFrame.refreshComplete();
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		// With pull-to-refresh off, the refresh starts when the user releases past the threshold,
		// not while still pulling.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	public void getUserInfoPrepare() {
		// Logged-out users get the "tap to log in" prompt, cleared profile fields, the plain
		// sign-in label and the grey default avatar instead of a request.
		if (SharedPreferencesUtil.isLogin(mContext)) {
			getUserInfo();
		} else {
			myName.setText("点击登录");
			tvSport.setText("");
			tvWeight.setText("");
			tvAge.setText("");
			tvSex.setText("");
			tvHeight.setText("");
			tvQiandao.setText("签到");
			headIcon.setImageResource(R.mipmap.my_bg_rengrey);
		}
	}

	/**
	 * Screens behind login open directly when logged in; otherwise login opens with request code
	 * 10, and the target screen is not opened afterwards.
	 */
	private void goToOtherActivity(Class<?> cls) {
		if (SharedPreferencesUtil.isLogin(getActivity())) {
			Intent i = new Intent();
			i.setClass(getActivity(), cls);
			startActivity(i);
		} else {
			Intent i = new Intent();
			i.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(i, 10);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.reMycourse: {
			goToOtherActivity(OrderManagerActivity.class);
		}
			break;
		case R.id.reVenue: {
			goToOtherActivity(SiteManagerActivity.class);
		}
			break;
		case R.id.rlMyCard: {
			goToOtherActivity(MyCardActivity.class);
		}
			break;
		case R.id.reEvent: {
			goToOtherActivity(EventManagerActivity.class);
		}
			break;
		case R.id.reMycommunity: {
			goToOtherActivity(MyGroupActivity.class);
		}
			break;
		case R.id.reMyforcoach: {
			if (SharedPreferencesUtil.isLogin(getActivity())) {
				Intent i = new Intent();
				i.setClass(getActivity(), WebSiteActivity.class);
				// The stored token is appended as the last path segment of the coach application
				// page URL; when none is stored, the literal word "token" is used so the path
				// segment is never empty.
				String token = SharedPreferencesUtil
						.getString(mContext, "token", "");
				if ("".equals(token)) {
					token = "token";
				}
				i.putExtra("key_web_url",
						"http://www.fitness.example:8080/ApiServer/mobileAppUser/applyCoachWeb/" + token);
				startActivity(i);
			} else {
				Intent i = new Intent();
				i.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(i, 10);
			}

		}
			break;
		case R.id.reMyfavorite: {
			goToOtherActivity(MyAttentionActivity.class);
		}
			break;
		case R.id.reMymessage: {
			goToOtherActivity(MessageListActivity.class);
		}
			break;
		case R.id.reMywallet: {
			goToOtherActivity(MyWalletActivity.class);
		}
			break;
		case R.id.reMysetting: {
			// Settings is the one menu entry that opens without a login check.
			Intent i = new Intent();
			i.setClass(getActivity(), PersonalSettingsActivity.class);
			startActivity(i);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes for any request code and any result, including a cancelled login.
		getUserInfoPrepare();
	}

	private void getUserInfo() {
		String actionID = "mobileAppUser/getUserInfo";
		Map<String, String> paramsMap = new HashMap<String, String>();

		// Handles the user-info response: a parsed bean fills the header, while an unparseable
		// response shows a "data error, please retry" toast; every outcome ends the
		// pull-to-refresh animation.
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

					@Override
					public void onGetDate(Object data, int totalCount) {
						LoginInfoBean bean = HttpUtil.getResultBean(data,
								LoginInfoBean.class);
						if (bean != null) {
							setPersonDate(bean);
						} else {
							CToast.showToast(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
						}
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onLoadFailed() {
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onErrorToken() {
						mPtrFrame.refreshComplete();
					}
				});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	private void sign() {
		// Both conditions must hold to skip the request; a logged-out user or an unknown sign
		// state always posts the sign request.
		if (signFlag && SharedPreferencesUtil.isLogin(getActivity())) {
			CToast.showToast(mContext, "已签到", Toast.LENGTH_SHORT);
		} else {
			String actionID = "myApi/sign";
			Map<String, String> paramsMap = new HashMap<String, String>();
			mAsyncHttpResponseHandler
					.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

						@Override
						public void onGetDate(Object data, int totalCount) {
							// A successful sign is followed by a fresh user-info request, which
							// updates the label and signFlag from the server's isSign rather than
							// setting them locally.
							getUserInfo();
							mPtrFrame.refreshComplete();
						}

						@Override
						public void onLoadFailed() {
							mPtrFrame.refreshComplete();
						}

						@Override
						public void onErrorToken() {
							mPtrFrame.refreshComplete();
						}
					});
			mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
		}
	}

	private void setPersonDate(LoginInfoBean bean) {
		myName.setText(bean.getNickname());
		tvSport.setText(bean.getInterestedName());
		tvWeight.setText(bean.getWeight() + "KG");

		// An isSign of "0" counts as already signed in; any other value, including null (which
		// becomes "null"), shows the sign-in label and clears signFlag.
		if ("0".equals(""+bean.getIsSign())) {
			tvQiandao.setText("已签到");
			signFlag = true;
		} else{
			tvQiandao.setText("签到");
			signFlag = false;
		}

		// The age comes from the birthday string through getAge, which yields 0 for an empty or
		// unparseable date.
		String age = getAge(bean.getBirthday()) + "岁";
		tvAge.setText(age);
		// A sex of "1" shows "Man" and every other value shows "Woman".
		if (bean.getSex().compareTo("1") == 0) {
			tvSex.setText("Man");
		} else {
			tvSex.setText("Woman");
		}
		tvHeight.setText(bean.getHeight() + "CM");
		// Weight and height are shown with unit suffixes appended to the raw values; the avatar is
		// loaded by URL into the round image view.
		ImageLoaderUtil.loadImg(bean.getHeadUrl(), headIcon);
	}

	/**
	 * 得到年龄
	 */
	public int getAge(String birthDate) {
		// Returns 0 for an empty birthday, for text that does not parse as yyyy-MM-dd, and for a
		// birthday in the future.
		int age = 0;
		if (FunctionUtil.isEmpty(birthDate))
			return age;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date dbDate;
		try {
			// Only the year and month of the birthday and of the current time are compared; the
			// day of the month is ignored, e.g. a birth month of 08 with a current month of 05
			// subtracts one from the year difference, while an equal month does not.
			dbDate = dateFormat.parse(birthDate);

			Date now = new Date();

			SimpleDateFormat format_y = new SimpleDateFormat("yyyy");
			SimpleDateFormat format_M = new SimpleDateFormat("MM");

			String birth_year = format_y.format(dbDate);
			String this_year = format_y.format(now);

			String birth_month = format_M.format(dbDate);
			String this_month = format_M.format(now);

			// 初步，估算
			age = Integer.parseInt(this_year) - Integer.parseInt(birth_year);
			// 解决一些生日还没到就计算在内了 的情况
			if (this_month.compareTo(birth_month) < 0)
				age -= 1;
			if (age < 0)
				age = 0;
		} catch (ParseException e) {
			// On a parse failure age is still 0, so the caller shows "0" plus the age suffix.
			e.printStackTrace();
		}
		return age;
	}
}
