/*
 * Hosts two child tabs, news and interaction, switched through a HeadTablet strip. onCreateView
 * builds the tab list first. initViews then creates one fragment per tab in the same order, adds
 * the first to fragment_container_a and wires tab clicks to showTab. showTab hides the current
 * fragment, adds the target on first use and shows it, so a hidden child keeps its view. The title
 * comes from tag, which onCreate restores from the kept arguments when the no-argument constructor
 * was used.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.HeadTablet;
import com.ixlenix.div.SZTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FifthFragment extends BaseFragment {
    private View mMainView;
    /**
     * Child fragments indexed like tabList; showTab looks them up by tab position.
     */
    private List<BaseFragment> mFragList = new ArrayList<BaseFragment>();
    private FragmentTransaction trx;
    private HeadTablet mBottomTab;
    private List<TabItem> tabList;
    private int mIndex = 0;
    /**
     * Index of the child fragment currently shown in fragment_container_a.
     */
    private int currentTabIndex;
    public BaseFragment mFirstFragment;
    public BaseFragment mSecondFragment;
    SZTitleBar titleBar;
    TabItem tag;

    /**
     * Only this constructor sets tag, which initTitleBar reads for the title; it is kept in the
     * arguments, so onCreate gets it back when the system recreates this fragment.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public FifthFragment(TabItem tag) {
        this.tag = tag;
        keepTab(tag);
    }


    public FifthFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tag is null only after the no-argument constructor, e.g. when the system recreated the
        // fragment; initTitleBar would fail on a null tag.
        if (tag == null) {
            tag = keptTab();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.activity_myattention_main, container,
                false);
        // Must run before initViews, which reads tabList to build both the strip and the child
        // fragments.
        getTabList();
        initViews(inflater);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(LayoutInflater inflater) {
        initTitleBar();
        mBottomTab = (HeadTablet) mMainView.findViewById(R.id.tab_bottom);
        mBottomTab.setIcon(true);
        mBottomTab.setDate(tabList);
        // Cleared so that a second onCreateView does not append duplicate fragments.
        mFragList.clear();
        for (int i = 0; i < tabList.size(); i++) {
            TabItem tabItem = tabList.get(i);

            // Only positions 0 and 1 get a fragment; getTabList builds exactly two tabs, so both
            // lists have two entries.
            if (i == 0) {
                mFirstFragment = new NewsGatherFragment(tabItem);
                mFragList.add(mFirstFragment);
            }else if (i == 1) {
                mSecondFragment = new WebSiteFragment(tabItem);
                mFragList.add(mSecondFragment);
            }
        }
        mBottomTab.setListener(new BottomTableItemClick() {

            @Override
            public void onItemClick(int index) {
                showTab(index);

            }
        });
        // 默认加载第一Fragment
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_container_a, mFirstFragment).commit();
        // Matches the fragment just added, so a first tap on tab 0 does nothing.
        currentTabIndex = 0;

    }

    private void initTitleBar() {
        this.titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
        // Reads tag, so it needs the tag set by the constructor or restored in onCreate.
        this.titleBar.setTitle(tag.getName());
        this.titleBar.hideLeftSide();
    }
    private void refresh() {
    }

    private void getTabList() {
        tabList = new ArrayList<TabItem>();

        TabItem tab1 = new TabItem();
        // Tab labels for news and interaction. No value is set, and the order of the tabs decides
        // which child fragment each one gets.
        tab1.setName("新闻");
        TabItem tab2 = new TabItem();
        tab2.setName("互动");
        tabList.add(tab1);
        tabList.add(tab2);
    }
    public void showTab(int index) {
        // Tapping the current tab changes nothing. Otherwise the current child is hidden and the
        // target is added on first use, e.g. the interaction fragment is added on the first tap of
        // tab 1 and only shown after that.
        if (currentTabIndex != index) {
            trx = getFragmentManager().beginTransaction();
            trx.hide(mFragList.get(currentTabIndex));
            if (!mFragList.get(index).isAdded()) {
                trx.add(R.id.fragment_container_a, mFragList.get(index));
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, where commit would throw.
            trx.show(mFragList.get(index)).commitAllowingStateLoss();

        }
        currentTabIndex = index;


    }
}
