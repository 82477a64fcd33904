/*
 * Hosts a single interaction list fragment for the user whose id arrives in the launching intent.
 * The id is passed to the fragment as a TabItem value, and the screen has a back-enabled title bar
 * with an empty title.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.View;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseFragmentActivity;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.fragment.InteractionFragment;

/**
 * 用户互动页面
 */
public class UserInteractionActivity extends BaseFragmentActivity {

	public BaseFragment mFragment;
	private SZTitleBar titleBar;
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blank);
		mUserId = getIntent().getStringExtra("userId");
		initTitleBar();
		initView();
	}
	
	private void initTitleBar(){
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		// The title is left empty.
		titleBar.setTitle("");
	}
	
	// 初始化互动列表
	private void initView() {
		// The user id from the intent reaches the fragment only through this TabItem's value.
		TabItem tabItem = new TabItem();
		tabItem.setValue(mUserId);
		// A fragment restored with the saved state is kept rather than added again.
		mFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (mFragment == null) {
			mFragment = new InteractionFragment(tabItem);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// No view ids are handled here, so every click falls through to the base class.
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
}
