/*
 * Shows an order list screen with a header tab bar of five states, each backed by an
 * EventOrderListFragment that is given its TabItem. initTableData builds the tabs. initTableView
 * creates or reuses the fragments and adds the first one. chooseTableItem hides the current
 * fragment and shows the chosen one in fragment_container_a. Each fragment is tagged with its tab
 * position, so it can be found again when the activity is recreated.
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
import com.ixlenix.fragment.EventOrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理/赛事管理
 */

public class EventManagerActivity extends BaseFragmentActivity{
    private SZTitleBar titleBar;
    private HeadTablet mBottomTab;
    private List<TabItem> tabList;
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Index into mFragmentList of the fragment now shown. chooseTableItem hides this fragment
     * before showing another.
     */
    private int currentTabIndex;// 当前Fragment的index
    private FragmentTransaction trx;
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
        titleBar.setTitle("我的活动", R.color.white);
        titleBar.setLeftClickFinish(this);
    }

    private void initTableData() {
        tabList = new ArrayList<>();
        TabItem item1 = new TabItem();
        item1.setName("全部");
        // Each tab's value is passed unchanged to its fragment through setItemData, in the order
        // the tabs are added below.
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

    private void initTableView() {
        trx = getSupportFragmentManager().beginTransaction();
        mBottomTab = (HeadTablet) findViewById(R.id.tab_bottom);
        mBottomTab.setDate(tabList);
        mFragmentList.clear();
        // Tags are the position as text, "0" to "4", the same tags used when the fragments are
        // added.
        for(int i=0; i<tabList.size(); i++) {
            TabItem tabItem = tabList.get(i);
            // A fragment restored with the saved state (tagged with its tab position) is reused, and
            // the one not hidden is the current tab.
            EventOrderListFragment tabFragment = (EventOrderListFragment) getSupportFragmentManager().findFragmentByTag("" + i);
            if (tabFragment == null) {
                tabFragment = new EventOrderListFragment();
            } else if (!tabFragment.isHidden()) {
                currentTabIndex = i;
            }
            tabFragment.setItemData(tabItem);
            mFragmentList.add(tabFragment);
        }
        mBottomTab.setListener(new BottomTableItemClick() {
            @Override
            public void onItemClick(int index) {
                chooseTableItem(index);
            }
        });

        // Only the first fragment is added at start (not again when restored). The others are added
        // the first time their tab is chosen, then only hidden or shown, so each keeps its state.
        if (!mFragmentList.get(0).isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_a,mFragmentList.get(0),"0").commit();
            currentTabIndex=0;
        } else {
            mBottomTab.setSelected(currentTabIndex);
        }
    }

    public void chooseTableItem(int position){
        trx = getSupportFragmentManager().beginTransaction();
        // Choosing the tab already shown skips the transaction. For example, going from 0 to 2 for
        // the first time hides 0, adds 2 with tag "2" and shows it; later switches only hide and
        // show.
        if(currentTabIndex != position) {
            trx.hide(mFragmentList.get(currentTabIndex));
            if(!mFragmentList.get(position).isAdded()){
                trx.add(R.id.fragment_container_a, mFragmentList.get(position), "" + position);
            }
            // commitAllowingStateLoss lets the switch commit even after the state has been saved,
            // but the change may then be missing from that saved state.
            trx.show(mFragmentList.get(position)).commitAllowingStateLoss();
        }
        currentTabIndex = position;
    }
}
