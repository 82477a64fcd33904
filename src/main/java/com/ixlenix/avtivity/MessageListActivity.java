/*
 * Holds two message lists, private and system, as fragments in one container, switched by a header
 * tab strip. initTableData builds the tab items, initTableView makes one fragment per item in the
 * same order and adds only the first, and chooseTableItem swaps the visible fragment when a tab is
 * tapped. mFragmentList, currentTabIndex and the tab order must stay aligned, because the tab
 * index picks the fragment.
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
import com.ixlenix.fragment.MessagePrivateFragment;
import com.ixlenix.fragment.MessageSystemFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseFragmentActivity{
	private SZTitleBar titleBar;
	private FragmentTransaction trx;
	private HeadTablet mBottomTab;
	private BaseFragment mFirstFragment;
	private BaseFragment mSecondFragment;
	private List<TabItem> tabList;
	private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
	private int currentTabIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message2);
		initView();
	}

	private void initView(){
		initTitleBar();
		initTableData();
		initTableView();
	}
	
	private void initTitleBar(){
		titleBar = (SZTitleBar)findViewById(R.id.titleBar);
		titleBar.setTitle("消息", R.color.white);
		titleBar.setLeftClickFinish(this);
		
	}
	
	private void initTableData(){
		tabList = new ArrayList<TabItem>();
		TabItem item1 = new TabItem();
		item1.setName("私人消息");
		// The private tab carries value "1" and the system tab "0"; each fragment receives its
		// item through setItemData.
		item1.setValue("1");
		TabItem item2 = new TabItem();
		item2.setName("系统消息");
		item2.setValue("0");
		tabList.add(item1);
		tabList.add(item2);
	}
	
	private void initTableView(){
		trx = getSupportFragmentManager().beginTransaction();
		mBottomTab = (HeadTablet)findViewById(R.id.tab_bottom);
		mBottomTab.setDate(tabList);
		mFragmentList.clear();
		for(int i=0;i<tabList.size();i++){
			TabItem tabItem = tabList.get(i);
			if (i==0) {
				mFirstFragment = new MessagePrivateFragment();
				mFirstFragment.setItemData(tabItem);
				mFragmentList.add(mFirstFragment);
			} else if (1 == i) {
				mSecondFragment = new MessageSystemFragment();
				mSecondFragment.setItemData(tabItem);
				mFragmentList.add(mSecondFragment);
			}
		}
	
		
		mBottomTab.setListener(new BottomTableItemClick() {
			
			@Override
			public void onItemClick(int index) {
				chooseTableItem(index);
			}
		});
		
		//设置启动显示的fragment
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_a, mFirstFragment).commit();
		currentTabIndex = 0;
	}
	
	/**
	 * 选中相应的tab
	 */
	public void chooseTableItem(int index) {
		// Fragments are hidden and shown rather than replaced, so each tab's fragment keeps its
		// state. For example, going from 0 to 1 hides the private fragment and adds the system one
		// the first time; tapping 0 again just shows the private one. Tapping the current tab
		// commits nothing.
		trx = getSupportFragmentManager().beginTransaction();
		if (currentTabIndex != index) {
			trx.hide(mFragmentList.get(currentTabIndex));
			if (!mFragmentList.get(index).isAdded()) {
				trx.add(R.id.fragment_container_a, mFragmentList.get(index));
			}
			trx.show(mFragmentList.get(index)).commitAllowingStateLoss();
		}
        currentTabIndex = index;
	}
}
