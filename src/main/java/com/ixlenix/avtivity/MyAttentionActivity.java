/*
 * Shows the user's followed items in four tabs, each a fragment in one container, switched by a
 * header tab strip. onCreate builds the tab items before the layout, reads the start tab from the
 * "index" extra, and makes one fragment per item with only the first added. It then calls showTab
 * to move to the start tab. showTab hides the current fragment, adds the target on first use and
 * shows it, recording the visible tab in currentTabIndex.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseFragmentActivity;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.HeadTablet;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.fragment.ClassFragment;
import com.ixlenix.fragment.CoachFragment;
import com.ixlenix.fragment.GroupFragment;
import com.ixlenix.fragment.MatchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注主界面
 */
public class MyAttentionActivity extends BaseFragmentActivity {
	private FragmentTransaction trx;
	private HeadTablet mBottomTab;
	private BaseFragment mFirstFragment;
	private BaseFragment mSecondFragment;
	private BaseFragment mThirdFragment;
	private BaseFragment mFourthFragment;
	private List<BaseFragment> mFragList = new ArrayList<BaseFragment>();
	private List<TabItem> tabList;
	public Handler mHandler = null;
	private int currentTabIndex;
	private Context context;
	int i;
	private int mIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getTabList();
		setContentView(R.layout.activity_myattention_main);
		initIndex();
		initTitleBar();
		initViews();
		showTab(mIndex);

	}

	public void initIndex() {
		// A missing or empty "index" means tab 0. Otherwise it must be numeric, or parseInt throws
		// NumberFormatException, and it must be in 0 to 3 for showTab's list lookups.
		String sindex = getIntent().getStringExtra("index");
		if (sindex == null || "".equals(sindex)) {
			sindex = "0";
		}
		mIndex = Integer.parseInt(sindex);
	}

	SZTitleBar titleBar;

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("我的关注");
		titleBar.setLeftClickFinish(this);
	}

	/**
	 * 初始化tab条目数据源
	 */
	private void getTabList() {
		tabList = new ArrayList<TabItem>();
		TabItem item1 = new TabItem();
		item1.setName("俱乐部");
		TabItem item2 = new TabItem();
		item2.setName("课程");
		TabItem item3 = new TabItem();
		item3.setName("教练");
		TabItem item4 = new TabItem();
		item4.setName("资讯");
		tabList.add(item1);
		tabList.add(item2);
		tabList.add(item3);
		tabList.add(item4);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		mBottomTab = (HeadTablet) findViewById(R.id.tab_bottom);
		mBottomTab.setDate(tabList);

		mFragList.clear();
		// Fragment i is built from tab item i, so list position equals tab index; a fifth item
		// would get no fragment.
		for (int i = 0; i < tabList.size(); i++) {
			TabItem tabItem = tabList.get(i);
			if (i == 0) {
				mFirstFragment = new GroupFragment(tabItem);
				mFragList.add(mFirstFragment);
			} else if (i == 1) {
				mSecondFragment = new ClassFragment(tabItem);
				mFragList.add(mSecondFragment);
			} else if (i == 2) {
				mThirdFragment = new CoachFragment(tabItem);
				mFragList.add(mThirdFragment);
			} else if (i == 3) {
				mFourthFragment = new MatchFragment(tabItem);
				mFragList.add(mFourthFragment);
			}

		}

		mBottomTab.setListener(new BottomTableItemClick() {

			@Override
			public void onItemClick(int index) {
				showTab(index);
			}
		});

		// 设置启动显示的fragment
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container_a, mFirstFragment).commit();
		currentTabIndex = 0;
	}

	/**
	 * 选中相应的tab
	 */
	public void showTab(int index) {
		// Nothing is committed when the target is already visible, e.g. a start index of 0. A
		// start index of 2 hides the first-tab fragment, then adds and shows the CoachFragment.
		if (currentTabIndex != index) {
			trx = getSupportFragmentManager().beginTransaction();
			trx.hide(mFragList.get(currentTabIndex));
			if (!mFragList.get(index).isAdded()) {
				trx.add(R.id.fragment_container_a, mFragList.get(index));
			}
			trx.show(mFragList.get(index)).commitAllowingStateLoss();
		}
		currentTabIndex = index;

	}

}
