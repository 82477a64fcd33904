/*
 * Shows one message's detail: the caller's "date", "name" and "desc" extras fill three text views
 * under a title bar whose left button finishes the activity. onCreate runs initBar, then initView,
 * then setViewData, which needs the views found by initView.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;

public class MessageActivity extends BaseActivity{
	private SZTitleBar titleBar;
	private TextView tvDate;
	private TextView tvTitle;
	private TextView tvDesc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initBar();
		initView();
		setViewData();
	}
	
	private void initBar(){
		titleBar = (SZTitleBar)findViewById(R.id.titlebar);
		titleBar.setTitle("消息详情");
		titleBar.setLeftClickFinish(this);
	}
	
	private void initView(){
		tvDate = (TextView)findViewById(R.id.tvDate);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvDesc = (TextView)findViewById(R.id.tvDesc);
	}
	
	/**
	 * The "name" extra becomes the message title shown in tvTitle.
	 */
	private void setViewData(){
		Intent i = getIntent();
		String date = i.getStringExtra("date");
		String desc = i.getStringExtra("desc");
		String title = i.getStringExtra("name");
		tvDate.setText(date);
		tvTitle.setText(title);
		tvDesc.setText(desc);
	}
}
