/*
 * Shows comments in three tabs, each a CommentFragment given a TabItem. Each TabItem's value is
 * "1", "2" or "3", and its value2 is the clubId or VenueId extra. The first fragment is added at
 * start. Later tab clicks reach chooseTableItem, which hides the current fragment and adds or
 * shows the chosen one, so each fragment is added to the container at most once and keeps its
 * state. The initchoose extra, defaulting to 0, picks the tab marked selected on the header.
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
import com.ixlenix.fragment.CommentFragment;

import java.util.ArrayList;
import java.util.List;

/** 
 * 全部评论 
 */
public class AllCommentActivity extends BaseFragmentActivity {
	private SZTitleBar titleBar;
	private HeadTablet mBottomTab;
	private FragmentTransaction trx;
	private int currentTabIndex;


	private List<BaseFragment> mFragmentList = new ArrayList<>();
	private List<TabItem> tabList;

	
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
		titleBar.setTitle("全部评论",R.color.white);
		titleBar.setLeftClickFinish(this);
	}

	private void initTableData(){
		tabList= new ArrayList<>();
		TabItem item1=new TabItem();
		item1.setName("课程");
		item1.setValue("1");
		item1.setValue2(getIntent().getStringExtra("clubId"));

		TabItem item2=new TabItem();
		item2.setName("场馆");
		item2.setValue("2");
		item2.setValue2(getIntent().getStringExtra("VenueId"));

		TabItem item3=new TabItem();
		item3.setName("活动");
		item3.setValue2(getIntent().getStringExtra("clubId"));
		item3.setValue("3");

		tabList.add(item1);
		tabList.add(item2);
		tabList.add(item3);

	}

	private void initTableView() {
		trx = getSupportFragmentManager().beginTransaction();
		mBottomTab = (HeadTablet) findViewById(R.id.tab_bottom);
		mBottomTab.setDate(tabList);
		// Clearing first keeps fragment indexes matching tabList indexes, which chooseTableItem
		// relies on.
		mFragmentList.clear();
		for (int i = 0; i < tabList.size(); i++) {
			TabItem tabItem = tabList.get(i);
			CommentFragment tabFragment = new CommentFragment();
			tabFragment.setItemData(tabItem);
			mFragmentList.add(tabFragment);
		}

		mBottomTab.setListener(new BottomTableItemClick() {
			@Override
			public void onItemClick(int index) {
				chooseTableItem(index);
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_a, mFragmentList.get(0)).commit();
		currentTabIndex = 0;
        initChoose();
	}

    public void initChoose(){
        int index=getIntent().getIntExtra("initchoose",0);
        mBottomTab.setSelected(index);
    }
    
	/**
	 * 标签点击回调，切换显示的评论页
	 * 
	 * @param index
	 */
	public void chooseTableItem(int index) {
		trx = getSupportFragmentManager().beginTransaction();
		// Clicking the tab already shown changes nothing. For example, going from 0 to 2 hides
		// fragment 0, adds fragment 2 on its first visit, and then shows it, so currentTabIndex
		// becomes 2.
		if (currentTabIndex != index) {
			trx.hide(mFragmentList.get(currentTabIndex));
			if (!mFragmentList.get(index).isAdded()) {
				trx.add(R.id.fragment_container_a, mFragmentList.get(index));
			}
			// commitAllowingStateLoss lets the switch go through even after the activity's state
			// has been saved.
			trx.show(mFragmentList.get(index)).commitAllowingStateLoss();
		}
		currentTabIndex = index;
	}

}
