/*
 * Settings screen with rows for about, clearing the cache and changing the password, plus a
 * message-alert toggle. The cache size text is read from DataCleanManager on every resume and
 * again right after a clear. The password row opens the change-password screen when
 * SharedPreferencesUtil reports a login. Otherwise it opens the login screen for result with
 * request code 10.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.util.DataCleanManager;
import com.ixlenix.util.SharedPreferencesUtil;

public class PersonalSettingsActivity extends BaseActivity {

	SZTitleBar titleBar;
	private ImageView mBtnMessgeAlert;
	/**
	 * Held only in this field; initMessgeAlert sets it to true each time the screen is created.
	 */
	private boolean mFlagMessgeAlert;
	LinearLayout llAbout,llDelete,llUpdatePwd;
	private TextView tvCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalsetting);
		initTitleBar();
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here keeps the shown size current after returning from other screens.
		refeshData();
	}
	private void initViews() {
		llAbout=(LinearLayout)findViewById(R.id.ll_about);
		llAbout.setOnClickListener(this);
		llDelete=(LinearLayout)findViewById(R.id.ll_delete);
		llDelete.setOnClickListener(this);
		llUpdatePwd=(LinearLayout)findViewById(R.id.ll_updatePwd);
		llUpdatePwd.setOnClickListener(this);
		tvCache=(TextView)findViewById(R.id.tvCache);
		initMessgeAlert();
	}
	@Override
	public void onClick(View v) {
		// The base class sees the click first; then the row ids below are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_delete:
			// The size is re-read right after cleaning so tvCache shows the result.
			DataCleanManager.cleanCacheAll(mContext);
			showToast("清除缓存");
			refeshData();
			break;
		case R.id.ll_updatePwd://修改密码
			 Intent i=new Intent();
			 if(SharedPreferencesUtil.isLogin(mContext)){
				 i.setClass(mContext, UpdataPassWordActivity.class);
				 startActivity(i);
			 }else{
				 i.setClass(mContext, LoginActivity.class);
				 showToast("未登录");
				 startActivityForResult(i, 10);
			 }
			break;
		case R.id.ll_about:
			startActivity(new Intent(mContext, AboutActivity.class));
			break;
		default:
			break;
		}
	}
	public void refeshData(){
		tvCache.setText(DataCleanManager.getCache(mContext));
	}
	 private void initMessgeAlert() {

	        mBtnMessgeAlert = (ImageView) findViewById(R.id.btn_messagealert);
	        mBtnMessgeAlert.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	
	               // Flips the flag and redraws: the open icon shows when it is true and the
	               // closed icon when it is false.
	               if(mFlagMessgeAlert){
		                  mFlagMessgeAlert = false;
		                  refreshMessgeAlertButton();
		              }else{
		                  mFlagMessgeAlert = true;
		                  refreshMessgeAlertButton();
		              }
	            }
	        });

	        // The toggle starts on, so the open icon shows first.
	        mFlagMessgeAlert = true;
	        refreshMessgeAlertButton();
	        
	      
	    }
	 private void refreshMessgeAlertButton(){

	        if(mFlagMessgeAlert){
	            mBtnMessgeAlert.setBackgroundResource(R.mipmap.messagealert_open);
	        }else{
	            mBtnMessgeAlert.setBackgroundResource(R.mipmap.messagealert_close);
	        }
	    }
	 
	private void initTitleBar(){
		titleBar = (SZTitleBar)findViewById(R.id.titleBar);
		titleBar.setTitle("设置");
		titleBar.setLeftClickFinish(this);
	}
}
