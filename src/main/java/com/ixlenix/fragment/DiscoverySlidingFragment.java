/*
 * Puts two tab pages in a ViewPager fed from this fragment's child fragment manager and keeps the
 * tab bar and pager in step in both directions. A tab click calls showTab(), which moves the
 * pager; a swipe reaches onPageSelected(), which marks the tab on the bar. Either path shows the
 * bar's right-hand button only on the first page and records the page in currentTabIndex. The
 * popup rows start the photo screens for a result, and a successful result refreshes the first
 * page.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.avtivity.PhotoModeSelectActivity;
import com.ixlenix.avtivity.SunPhotoActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.TabItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.HeadTablet_Discovery;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SunPhotoPopupWindow;
import com.ixlenix.share.UmengStatisticUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySlidingFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	private View mMainView;
	private HeadTablet_Discovery mBottomTab__Discovery;
	SZTitleBar titleBar;

	public BaseFragment mFirstFragment; // 互动
	public BaseFragment mSecondFragment; // 干货列表

	private List<TabItem> tabList_d;
	private List<BaseFragment> mDiscoveryFragList = new ArrayList<BaseFragment>();

	private int mIndex = 0;
	private int currentTabIndex;
	private FragmentTransaction trx;
	private ViewPager mViewPager;
	
	/**
	 * One request code serves both photo screens, so RESULT_OK from either one refreshes the first
	 * page.
	 */
	public static final int RequestCode_SunPhoto = 10001;

	public DiscoverySlidingFragment() {
		super();
	}

	@SuppressLint({ "NewApi", "ValidFragment" })
	public DiscoverySlidingFragment(TabItem tag) {
		super();

		this.tag = tag;
	}

	TabItem tag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_discovery_sliding,
				container, false);

		getTabList();
		initViews(inflater);

		return mMainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	// 顶部Tab列表
	private void getTabList() {

		// The order here sets the pages: index 0 becomes an InteractionFragment and index 1 a
		// DrysalteryFragment in initViews().
		tabList_d = new ArrayList<TabItem>();
		TabItem he = new TabItem();
		he.setName("互动");
		TabItem ho = new TabItem();
		ho.setName("惠玩");

		tabList_d.add(he);
		tabList_d.add(ho);
	}

	private void initViews(LayoutInflater inflater) {

		// 底部Table条
		mBottomTab__Discovery = (HeadTablet_Discovery) mMainView
				.findViewById(R.id.tab_bottom);
		mBottomTab__Discovery.setDate(tabList_d);

		// 底部滑动Fragment
		mViewPager = (ViewPager) mMainView.findViewById(R.id.mViewPager);
		mViewPager.addOnPageChangeListener(this);

		// The pages live in this fragment's own manager and outlast its view; a recreated view's
		// adapter finds them there, so the list keeps those same pages.
		if (mDiscoveryFragList.isEmpty()) {
		for (int i = 0; i < tabList_d.size(); i++) {
			TabItem tab = tabList_d.get(i);

			if (i == 0) {
				mFirstFragment = new InteractionFragment(tab);
				mDiscoveryFragList.add(mFirstFragment);
			} else if (i == 1) {
				mSecondFragment = new DrysalteryFragment(tab);
				mDiscoveryFragList.add(mSecondFragment);
			}

		}
		}
		// FragmentPagerAdapter calls getItem() only for positions with no page already in the
		// child manager. After the view is recreated, the pages found there are reused.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), mDiscoveryFragList));

		// 底部Table条监听
		mBottomTab__Discovery.setListener(new BottomTableItemClick() {
			@Override
			public void onItemClick(int position) {

				showTab(position);

			}
		});
		mBottomTab__Discovery.setListener_Left_Right(this);

		// Assumes the pager starts on page 0 with its new adapter.
		currentTabIndex = 0;

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_fctitlebar_left:

			CToast.showToast(mContext, "ll_fctitlebar_left", Toast.LENGTH_SHORT);
			break;

		case R.id.ll_fctitlebar_right:

			SunPhotoPopupWindow pw = new SunPhotoPopupWindow(this);
			pw.showAsDropDown(mBottomTab__Discovery, 0, 0);
			break;

		case R.id.tvSunPhotoType:

			// Started from the fragment itself, so the result returns to this fragment's
			// onActivityResult().
			startActivityForResult(new Intent(mContext, PhotoModeSelectActivity.class), RequestCode_SunPhoto);
			break;

		case R.id.tvSunPhoto:

			startActivityForResult(new Intent(mContext, SunPhotoActivity.class), RequestCode_SunPhoto);
			break;

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK && requestCode==RequestCode_SunPhoto)
		{
			// mFirstFragment is set in initViews(), so it exists only after onCreateView() has
			// run.
			mFirstFragment.refreshData();
		}
	}

	public void showTab(int idx) {

		if (idx == 0)
			mBottomTab__Discovery.showRight();
		else
			mBottomTab__Discovery.hiddRight();

		// setCurrentItem() also fires onPageSelected(), which sets the bar's selection and
		// currentTabIndex again; the guard skips a move to the page already shown.
		if (currentTabIndex != idx) {

			mViewPager.setCurrentItem(idx);
		}
		currentTabIndex = idx;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swipes arrive here without passing through showTab(), so the right-hand button, the
		// bar's selected tab and currentTabIndex are all set here.
		if (position == 0)
			mBottomTab__Discovery.showRight();
		else
			mBottomTab__Discovery.hiddRight();
		
		mBottomTab__Discovery.setSelect(position);
		currentTabIndex = position;
	}

	/**
	 * Holds the given list by reference; getCount() is its size, which is two here.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		List<BaseFragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				List<BaseFragment> list) {
			super(fm);

			this.list = list;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Fragment getItem(int position) {

			return list.get(position);
		}

	}
	
	@Override
	public void Tatistic(Context context) {
		// Sends the discovery event only when the inherited isTatistic flag is set.
		if(isTatistic)
			UmengStatisticUtil.UmengOnEvent_Find(context);
	}

}
