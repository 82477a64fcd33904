/*
 * Shows a list of venue orders split into five tabs, one VenueOrderListFragment per tab.
 * initTableData builds the tab items, each with a name and a status value. initTableView creates
 * one fragment per item and adds only the first to the container. chooseTableItem then hides the
 * current fragment and shows the selected one, adding it on first use.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseFragmentActivity;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.HeadTablet;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.fragment.VenueOrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class SiteManagerActivity extends BaseFragmentActivity {
	private SZTitleBar titleBar;

	private FragmentTransaction trx;

	private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();

	private List<TabItem> tabList;

	private HeadTablet mBottomTab;

	/**
	 * Index into mFragmentList of the fragment now shown; starts at 0 because only the first
	 * fragment is added at startup.
	 */
	private int currentTabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_comment);
		initView();
	}

	private void initView() {
		initTitleBar();
		initTableData();
		initTableView();

	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("场馆订单", R.color.white);
		titleBar.setLeftClickFinish(this);
	}

	/** 底部Tab数据源 */
	private void initTableData() {
		tabList = new ArrayList<TabItem>();
		TabItem item1 = new TabItem();
		item1.setName("全部");
		// Each value is handed to its fragment through setItemData; the order of adds below fixes
		// tab index to fragment index.
		item1.setValue("99");
		TabItem item2 = new TabItem();
		item2.setName("已预约");
		item2.setValue("0");
		TabItem item3 = new TabItem();
		item3.setName("已付款");
		item3.setValue("1");
		TabItem item4 = new TabItem();
		item4.setName("已结束");
		item4.setValue("2");
		TabItem item5 = new TabItem();
		item5.setName("关闭");
		item5.setValue("3");

		tabList.add(item1);
		tabList.add(item2);
		tabList.add(item3);
		tabList.add(item4);
		tabList.add(item5);
	}

	/** 底部Tab点击 */
	private void initTableView() {
		trx = getSupportFragmentManager().beginTransaction();
		mBottomTab = (HeadTablet) findViewById(R.id.tab_bottom);
		mBottomTab.setDate(tabList);
		// Clearing keeps mFragmentList at exactly one fragment per tab if this runs again.
		mFragmentList.clear();
		for (int i = 0; i < tabList.size(); i++) {
			TabItem tabItem = tabList.get(i);
			VenueOrderListFragment tabFragment = new VenueOrderListFragment();
			tabFragment.setItemData(tabItem);
			mFragmentList.add(tabFragment);
		}
		mBottomTab.setListener(new BottomTableItemClick() {

			@Override
			public void onItemClick(int index) {
				chooseTableItem(index);
			}
		});
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container_a, mFragmentList.get(0)).commit();
		currentTabIndex = 0;
	}

	public void chooseTableItem(int index) {
		trx = getSupportFragmentManager().beginTransaction();
		// Selecting the current tab commits nothing. Otherwise a fragment is added once, on first
		// selection, and later only hidden and shown, so it keeps its state.
		if (currentTabIndex != index) {
			trx.hide(mFragmentList.get(currentTabIndex));
			if (!mFragmentList.get(index).isAdded()) {
				trx.add(R.id.fragment_container_a, mFragmentList.get(index));
			}
			// Allows the commit after state has been saved, so a tab tap then does not throw.
			trx.show(mFragmentList.get(index)).commitAllowingStateLoss();
		}
		currentTabIndex = index;
	}
}
