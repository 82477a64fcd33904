/*
 * Shows the about screen: a title bar whose left button finishes the activity, a version label,
 * and two rows. Clicks on the two rows come back to onClick because the activity itself is passed
 * as their listener. onCreate must set the layout before initTitleBar and initView look up views.
 * The feedback row starts FeedBackActivity, and the other row only shows a toast.
 */
package com.ixlenix.avtivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.util.FunctionUtil;

/** 
 * 关于我们 
 */
public class AboutActivity extends BaseActivity{

	private SZTitleBar 	titleBar;
	private TextView 	tvVersion;
	private RelativeLayout reFeedBack,reWXHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initTitleBar();
		
		initView();
	}
	
	private void initTitleBar() {
		titleBar=(SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("关于我们");
	}
	
	private void initView(){
		tvVersion=(TextView) findViewById(R.id.tvVersion);
		tvVersion.setText(getSDKVersion());
		reFeedBack=(RelativeLayout) findViewById(R.id.reFeedBack);
		reFeedBack.setOnClickListener(this);
		reWXHelper=(RelativeLayout) findViewById(R.id.reWXHelper);
		reWXHelper.setOnClickListener(this);
		
		
	}
	
	/**
	 * 获取应用版本号
	 * @return
	 */
	public String getSDKVersion() {
		new PayTask((Activity) mContext);
		String version=FunctionUtil.getCurrentVersion(this);
		
		// The label is "V " followed by the version string, so a version of 1.2.0 shows as "V
		// 1.2.0".
		return "V "+version;
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent it;
		switch(v.getId()){
		case R.id.reFeedBack:
			it=new Intent(mContext,FeedBackActivity.class);
			startActivity(it);
			break;
			
		case R.id.reWXHelper:
			showToast("请关注微信公众号:ExampleApp");
			break;
		}
		
	}
	
	
	
	


}
