/*
 * Builds the main screen's bottom tabs from the tab list stored in shared preferences. initTabs
 * makes one fragment per TabItem through createFragment, in the same order, so a tab position
 * indexes mFragList directly. The bottom bar reports taps to showTab. showTab hides the current
 * page and shows the chosen one in a single transaction, then calls Tatistic on it.
 * currentTabIndex links the two methods: initTabs sets it to 0 after adding the first page, and
 * showTab reads it to know which page to hide.
 */
package com.ixlenix;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixlenix.avtivity.EntryActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseFragmentActivity;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.BottomTablet;
import com.ixlenix.fragment.DiscoverySlidingFragment;
import com.ixlenix.fragment.FifthFragment;
import com.ixlenix.fragment.FirstFragment;
import com.ixlenix.fragment.FourthFragment;
import com.ixlenix.fragment.SecondFragment;
import com.ixlenix.fragment.ThirdFragment;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：底部Tab来自系统配置(key_system_setting)的tab列表，每个Tab一个Fragment。
 * The tab's tk decides its page: home 首页, match 赛事, mine 我的, news 新闻/互动, discovery 发现;
 * any other tk is a module page of its own (ThirdFragment asks getTabContent for that tk).
 * Pages are added on first show and then hidden and shown, so each keeps its state.
 */
public class MainActivity extends BaseFragmentActivity {

	/**
	 * Each of these fields holds the last fragment made for its kind of tk. If two tabs share a
	 * kind, the field points to the later one, while mFragList still holds both.
	 */
	public BaseFragment mFirstFragment;
	public BaseFragment mSecondFragment;
	public BaseFragment mThirdFragment;
	public BaseFragment mFourthFragment;
	public BaseFragment mFifthFragment;
	public BaseFragment mDiscoveryFragment;

	private BottomTablet mBottomTab;
	private List<TabItem> tabList;
	/**
	 * Runs parallel to tabList: entry i is the page for bottom-tab position i.
	 */
	private List<BaseFragment> mFragList = new ArrayList<BaseFragment>();
	/**
	 * Index into mFragList of the visible page. It stays 0 even when there are no tabs.
	 */
	private int currentTabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initTabs();
	}

	private void initTabs() {
		// A null result becomes an empty list, so the loop and setDate still get a list; with no
		// tabs, no page is added.
		tabList = SharedPreferencesUtil.getTabList(this);
		if (tabList == null) {
			tabList = new ArrayList<TabItem>();
		}
		// Cleared so that a repeated call rebuilds the pages instead of appending to the old ones.
		mFragList.clear();
		for (int i = 0; i < tabList.size(); i++) {
			mFragList.add(createFragment(tabList.get(i)));
		}
		mBottomTab = (BottomTablet) findViewById(R.id.tab_bottom);
		mBottomTab.setDate(tabList);
		mBottomTab.setListener(new BottomTableItemClick() {

			@Override
			public void onItemClick(int position) {
				showTab(position);
			}
		});
		// 默认显示第一个Tab
		if (mFragList.size() > 0) {
			// The first page is added here rather than through showTab(0), because showTab does
			// nothing when the index equals currentTabIndex, which is 0.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, mFragList.get(0)).commit();
			// Called for the first page just as showTab calls it for every later switch.
			mFragList.get(0).Tatistic(this);
		}
		currentTabIndex = 0;
	}

	private BaseFragment createFragment(TabItem tab) {
		BaseFragment fragment;
		String tk = tab.getTk();
		if ("home".equals(tk)) {
			mFirstFragment = new FirstFragment(tab);
			fragment = mFirstFragment;
		} else if ("match".equals(tk)) {
			mSecondFragment = new SecondFragment(tab);
			fragment = mSecondFragment;
		} else if ("mine".equals(tk)) {
			mFourthFragment = new FourthFragment();
			mFourthFragment.setItemData(tab);
			fragment = mFourthFragment;
		} else if ("news".equals(tk)) {
			mFifthFragment = new FifthFragment(tab);
			fragment = mFifthFragment;
		} else if ("discovery".equals(tk)) {
			mDiscoveryFragment = new DiscoverySlidingFragment(tab);
			// 发现页切换时统计
			mDiscoveryFragment.setTatistic(true);
			fragment = mDiscoveryFragment;
		} else {
			mThirdFragment = new ThirdFragment(tab);
			fragment = mThirdFragment;
		}
		// Every page gets the same listener, so the first page to report that loading has ended is
		// the one that closes the entry screen.
		fragment.FragmentLoadingEndListener(new BaseFragment.FragmentLoadingEnd() {

			@Override
			public void FragmentLoadingEndSuccess() {
				// The page has its content: the splash, if it is still open under this screen,
				// is not needed any more.
				if (EntryActivity.instance != null) {
					EntryActivity.instance.finish();
					// Cleared so that later reports from other pages skip the finish call.
					EntryActivity.instance = null;
				}
			}
		});
		return fragment;
	}

	/**
	 * 切换Tab：隐藏当前的Fragment，显示选中的（第一次显示时添加）
	 */
	public void showTab(int index) {
		// Tapping the tab that is already shown starts no transaction and calls no Tatistic.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(mFragList.get(currentTabIndex));
			// Adding an already added fragment makes FragmentManager throw, so a page is added
			// only the first time it is shown.
			if (!mFragList.get(index).isAdded()) {
				trx.add(R.id.fragment_container, mFragList.get(index));
			}
			// commitAllowingStateLoss lets the switch go through even after the activity has saved
			// its state; the cost is that the switch may be lost on restore.
			trx.show(mFragList.get(index)).commitAllowingStateLoss();
			mFragList.get(index).Tatistic(this);
		}
		currentTabIndex = index;
	}
}
