/*
 * Holds two tab pages in a container of its own layout and switches between them by hiding and
 * showing them in its child fragment manager, so a hidden page keeps its state. The tab bar's
 * clicks go to showTab(), after the bar's right-hand button is shown only for the first tab.
 * onClick() reacts by view id to the two title-bar ids and the two popup row ids.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.TabItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.HeadTablet_Discovery;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SunPhotoPopupWindow;

import java.util.ArrayList;
import java.util.List;

//发现Fragment
public class DiscoveryFragment extends BaseFragment {

	private View mMainView;
    private HeadTablet_Discovery mBottomTab__Discovery;
	SZTitleBar titleBar;
	
	public BaseFragment mFirstFragment;		
	public BaseFragment mSecondFragment;		
	
	private List<TabItem> tabList_d;
	/**
	 * An index in this list is the tab index passed to showTab(); only indexes 0 and 1 get a page.
	 */
	private List<BaseFragment> mDiscoveryFragList = new ArrayList<BaseFragment>();
	
	private int mIndex = 0;
	private int currentTabIndex;
	private FragmentTransaction trx;
	
	
	public DiscoveryFragment() {
		super();
	}
	@SuppressLint({ "NewApi", "ValidFragment" })
	public DiscoveryFragment(TabItem tag) {
		super();
		
		this.tag = tag;
	}
	TabItem tag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_discovery, container, false);
		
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
			ho.setName("干货");
			
			tabList_d.add(he);
			tabList_d.add(ho);
	}
	
	private void initViews(LayoutInflater inflater) {
			
		//底部Table条
		mBottomTab__Discovery = (HeadTablet_Discovery) mMainView.findViewById(R.id.tab_bottom);
		mBottomTab__Discovery.setDate(tabList_d);

		// The tab fragments live in this fragment's own manager and outlast its view, so a
		// recreated view shows them again instead of adding a second set.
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

		// 底部Table条监听
		mBottomTab__Discovery
				.setListener(new BottomTableItemClick() {
					@Override
					public void onItemClick(int position) {
						
						if(position==0)
							mBottomTab__Discovery.showRight();
						else 
							mBottomTab__Discovery.hiddRight();
						
						showTab(position);
					}
				});
		mBottomTab__Discovery.setListener_Left_Right(this);


		// Only the first page is added up front; the second is added the first time showTab()
		// selects it. The isAdded() check keeps a recreated view from adding it twice, and
		// currentTabIndex is reset to 0 only when the page is actually added.
		if (!mFirstFragment.isAdded()) {
		getChildFragmentManager().beginTransaction()
				.add(R.id.fragment_container_d, mFirstFragment).commit();
		currentTabIndex = 0;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_fctitlebar_left:
			
			CToast.showToast(mContext, "ll_fctitlebar_left",Toast.LENGTH_SHORT);
			break;

		case R.id.ll_fctitlebar_right:
		
			SunPhotoPopupWindow pw = new SunPhotoPopupWindow(this);
			// The popup opens under the tab bar with no offset.
			pw.showAsDropDown(mBottomTab__Discovery,  0,  0);
			break;
			
		case R.id.tvSunPhotoType:
			
			CToast.showToast(mContext, "tvSunPhotoType",Toast.LENGTH_SHORT);
			break;
			
		case R.id.tvSunPhoto:
			
			CToast.showToast(mContext, "tvSunPhoto",Toast.LENGTH_SHORT);
			break;	
			
		}
	}

	public void showTab(int idx) {
		
		// Selecting the tab already shown builds no transaction.
		if (currentTabIndex != idx) {
			trx = getChildFragmentManager()
					.beginTransaction();
			trx.hide(mDiscoveryFragList.get(currentTabIndex));
			if (!mDiscoveryFragList.get(idx).isAdded()) {
				
				trx.add(R.id.fragment_container_d, mDiscoveryFragList.get(idx));
						
			}
			// commitAllowingStateLoss() lets a switch go through even after the host's state has
			// been saved, instead of throwing. idx must be 0 or 1, the only indexes the list
			// holds.
			trx.show(mDiscoveryFragList.get(idx)).commitAllowingStateLoss();
		}
		currentTabIndex = idx;
	}
	
	
}
