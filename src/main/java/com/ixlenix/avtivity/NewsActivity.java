/*
 * Hosts the news tab full screen. It hides the title bar and adds a SecondFragment, built from a
 * tab item named 资讯, into fragment_container. onClick only passes clicks on to the base class,
 * because its switch has no cases.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.View;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseFragmentActivity;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.fragment.SecondFragment;

/**
 * 资讯主页
 */
public class NewsActivity extends BaseFragmentActivity {
	private SZTitleBar titleBar;
	public BaseFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blank);
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("");
		// The title bar is set up but then hidden, so only the fragment's content shows.
		titleBar.setVisibility(View.GONE);
	}

	private void initView() {
		TabItem tabItem = new TabItem();
		tabItem.setName("资讯");
		mFragment = new SecondFragment(tabItem);
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.fragment_container, mFragment).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}
}
