/*
 * Shows the user's orders as five tab fragments under a HeadTablet tab bar. initView runs title,
 * tab data and tab view setup in that order, because initTableView needs tabList to build the bar
 * and one OrderManagerFragment per tab item. Only the first fragment is added at start. Later ones
 * are added on first selection and afterwards just hidden or shown, so each keeps its state across
 * tab switches.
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
import com.ixlenix.fragment.OrderManagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class OrderManagerActivity  extends BaseFragmentActivity {

	private SZTitleBar titleBar;
	private HeadTablet mBottomTab;
	/**
	 * Index into mFragmentList of the fragment now visible; it starts at 0.
	 */
	private int currentTabIndex;
	private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
	private FragmentTransaction trx;
	private List<TabItem> tabList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message2);
		initView();

	}

	private void initView() {
		initTitleBar();
		initTableData();
		initTableView();

	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("我的培训",R.color.white);
		titleBar.setLeftClickFinish(this);
	}
	private void initTableData() {
		tabList = new ArrayList<TabItem>();

		TabItem tabItem1 = new TabItem();
		tabItem1.setName("全部");
		// Each value reaches its fragment through setItemData. Tab positions follow list order, so
		// position 4 gets -2.
		tabItem1.setValue("-1");
		TabItem tabItem2 = new TabItem();
		tabItem2.setName("已报名");
		tabItem2.setValue("0");
		TabItem tabItem3 = new TabItem();
		tabItem3.setName("已付款");
		tabItem3.setValue("1");
		TabItem tabItem4 = new TabItem();
		tabItem4.setName("已开课");
		tabItem4.setValue("2");
		TabItem tabItem5 = new TabItem();
		tabItem5.setName("已关闭");
		tabItem5.setValue("-2");

		tabList.add(tabItem1);
		tabList.add(tabItem2);
		tabList.add(tabItem3);
		tabList.add(tabItem4);
		tabList.add(tabItem5);
	}
	private void initTableView() {
		trx = getSupportFragmentManager().beginTransaction();
		mBottomTab = (HeadTablet) findViewById(R.id.tab_bottom);
		mBottomTab.setDate(tabList);
		mFragmentList.clear();
		for(int i=0;i< tabList.size();i++){
			TabItem tabItem = tabList.get(i);
			OrderManagerFragment tabFragment = new OrderManagerFragment();
			tabFragment.setItemData(tabItem);
			mFragmentList.add(tabFragment);
		}		
		mBottomTab.setListener(new BottomTableItemClick() {
			@Override
			public void onItemClick(int position) {
				chooseTableItem(position);
			}
		});
		// Only tab 0 is attached at this point, matching currentTabIndex = 0.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_a, mFragmentList.get(0)).commit();
		currentTabIndex = 0;
	}

	/**
	 * 选择底部tableitem
	 * 
	 * @param index
	 */
	public void
	chooseTableItem(int index) {
		trx = getSupportFragmentManager().beginTransaction();
		// Selecting the current tab commits nothing. Going from 0 to 3 hides fragment 0, adds
		// fragment 3 the first time, then shows it; later switches to 3 only hide and show.
		if (currentTabIndex != index) {
			trx.hide(mFragmentList.get(currentTabIndex));
			if(!mFragmentList.get(index).isAdded()){
				trx.add(R.id.fragment_container_a, mFragmentList.get(index));
			}
			// commitAllowingStateLoss lets the switch run even after the activity's state has been
			// saved, but such a change can be lost if the activity is restored.
			trx.show(mFragmentList.get(index)).commitAllowingStateLoss();

		}
		currentTabIndex = index;
	}


}
