/*
 * Lets the user pick one of five templates, then opens SunPhoto2ModesActivity with the chosen
 * index. Each tap stores the template index and then checks read-external-storage permission. If
 * the permission is held, the next screen opens at once; otherwise it is requested, and
 * onPermissionsGranted opens the screen. The picker finishes itself after launching.
 */
package com.ixlenix.avtivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.MyImageView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.util.MyEasyPermissions;

import java.util.List;

public class PhotoModeSelectActivity extends BaseActivity {
	/**
	 * ImageViews[i] is bound to images[i]; both arrays have five entries, and the index doubles as
	 * the template id.
	 */
	private MyImageView[] ImageViews = new MyImageView[5];
	private int[] images = { R.id.myImageView2,R.id.myImageView3,R.id.myImageView4,R.id.myImageView5,R.id.myImageView6};
	private MyImageView myImageView2,myImageView3,myImageView4,myImageView5,myImageView6;
	private SZTitleBar titleBar;
	private int choosed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode_select);
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("模板选择");
	}

	private void initView() {
		for (int i = 0; i < ImageViews.length; i++) {
			ImageViews[i] = (MyImageView) findViewById(images[i]);
			// The tag carries the index 0 to 4, so one kind of listener serves all five views.
			ImageViews[i].setTag(i);
			ImageViews[i]
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// choosed is stored before the permission check because the
								// granted callback reads it later. For example, tapping
								// myImageView4 sends id 2.
								choosed=(int)v.getTag();
								methodRequiresTwoPermission(10000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
							} catch (Exception e) {
							}

						}
					});
		}
	}
	private void gotoSunPhoto2ModesActivity(){
		Intent it=new Intent(mContext, SunPhoto2ModesActivity.class);
		it.putExtra("id",choosed);
		// The post's result goes back to whoever opened this picker for result.
		it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		// Launches through mContext and then finishes, so the picker is not left on the back
		// stack.
		mContext.startActivity(it);
		finish();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		super.onPermissionsGranted(requestCode, perms);
		gotoSunPhoto2ModesActivity();
	}
	private void methodRequiresTwoPermission(int requestCode,String[] perms) {
		// Both branches end in gotoSunPhoto2ModesActivity, either directly or later through
		// onPermissionsGranted.
		if ( MyEasyPermissions.hasPermissions(this, perms)) {
			gotoSunPhoto2ModesActivity();
		} else {
			MyEasyPermissions.requestPermissions(this, "", requestCode, perms);
		}
	}

}
