/*
 * Shows the activities list under a title bar by placing one DrysalteryFragment in
 * fragment_container. On first creation it builds that fragment from a new TabItem. After a
 * recreation it reuses the fragment the manager restored.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.View;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseFragmentActivity;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.fragment.DrysalteryFragment;

/**
 * 热点赛事列表
 */
public class HotEventActivity extends BaseFragmentActivity {

	private SZTitleBar titleBar;

	/**
	 * This is set on both paths of onCreate, so it always points at the fragment being shown.
	 */
	public BaseFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blank);
		initTitleBar();
		// After a recreation the fragment manager has already restored the fragment.
		if (savedInstanceState == null) {
			initView();
		} else {
			mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("活动");
	}

	private void initView() {
		TabItem item = new TabItem();
		// The TabItem is a fresh instance with only its default field values.
		mFragment = new DrysalteryFragment(item);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, mFragment)
				.commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

}
