/*
 * Splash screen that fetches the system settings, saves them and shows the launcher image. After
 * 1.5 seconds it opens either the first-run introduction or the main screen, then closes itself.
 * onCreate also checks storage permission and starts a location lookup, whose city, city code,
 * district and coordinates are saved to shared preferences as strings. A failed or unreadable
 * settings reply swaps the info views for a no-network image and a refresh text. Tapping the
 * refresh text hides those views and repeats the request.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.ixlenix.MainActivity;
import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.SystemInfoBean;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.MapExtraUnit;
import com.ixlenix.util.MyEasyPermissions;
import com.ixlenix.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏页面
 */
public class EntryActivity extends BaseActivity {
	/**
	 * Static reference assigned to each new instance in onCreate and not cleared anywhere in this
	 * class.
	 */
	public static EntryActivity instance = null; 
	private TextView tvVersion, tvRefresh;
	private ImageView ivBack;
	private LinearLayout llInfo;
	private ImageView ivNoNetwork,ivIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this; 
		// The window feature is requested before setContentView, because Android rejects it once
		// content has been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry);
		initview();
		getSystemSetting();
		MyEasyPermissions.verifyStoragePermissions(this);
		initSearchUnit();
	}

	private void initSearchUnit() {
		MapExtraUnit.getCityDistrict(this, new MapExtraUnit.BDLocationListenerOver() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				Address address = bdLocation.getAddress();
				SharedPreferencesUtil.setString(EntryActivity.this,"address_city",address.city);
				SharedPreferencesUtil.setString(EntryActivity.this,"address_cityCode",address.cityCode);
				SharedPreferencesUtil.setString(EntryActivity.this,"address_district",address.district);
				// Coordinates are stored as text through string concatenation, so 31.2 is saved as
				// "31.2".
				SharedPreferencesUtil.setString(EntryActivity.this,"location_latitude",""+bdLocation.getLatitude());
				SharedPreferencesUtil.setString(EntryActivity.this,"location_longitude",""+bdLocation.getLongitude());
			}
		});
	}

	public void initview() {
		tvRefresh = (TextView) findViewById(R.id.tvRefresh);
		ivBack = (ImageView) findViewById(R.id.ivBack);

		// The activity's own onClick handles this tap. The refresh text starts hidden and appears
		// only after a failure.
		tvRefresh.setOnClickListener(this);
		tvRefresh.setVisibility(View.GONE);
		llInfo = (LinearLayout) findViewById(R.id.llInfo);
		ivNoNetwork = (ImageView) findViewById(R.id.ivNoNetwork);
		ivNoNetwork.setVisibility(View.GONE);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvRefresh:
			Refresh();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void goToNextActivity() {
		// Defaults to true when the key is absent, so a fresh install goes to the introduction.
		// This method does not change the flag.
		boolean isFirstRunApp = SharedPreferencesUtil.getBoolean("isFirstRunApp", true, getApplicationContext());
		if (isFirstRunApp) {

			Intent intent = new Intent(this, IntroductionActivity.class);
			startActivity(intent);
		} else {

			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void enterAppWithDelay(long delayMillis) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// finish runs even if starting the next screen throws, because the exception is
				// caught before it.
				try {
					goToNextActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			}
		}, delayMillis);
	}

	/*
	 * 查询系统配置
 	 */
	private void getSystemSetting() {
		String actionID = "mobileAppUser/getSystemSettings";
		Map<String, String> paramsMap = new HashMap<>();
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			public void onGetDate(Object data, int totalCount) {
				SystemInfoBean bean = HttpUtil.getResultBean(data, SystemInfoBean.class);
				// Settings that cannot be read count as a failed request and offer the retry.
				if (bean == null) {
					NoNetWork();
					return;
				}
				// The raw reply data, not the parsed bean, is saved as JSON under
				// key_system_setting.
				SharedPreferencesUtil.setString(mContext, "key_system_setting", JSON.toJSONString(data));
				ImageLoaderUtil.loadImg(bean.getSystemLauncherImg(), ivBack,getDefaultOptions());
				ivBack.setVisibility(View.VISIBLE);
				enterAppWithDelay(1500);
			}
			public void onLoadFailed() {
				NoNetWork();
			}
			// A token error does nothing, so the splash stays on screen without the retry
			// controls.
			public void onErrorToken() {
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	/**
	 * Shows a white placeholder while loading and the error image for an empty URI or a failed
	 * load. Images are cached in memory and on disk.
	 */
	public static DisplayImageOptions getDefaultOptions() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.white) // resource or drawable
				.showImageForEmptyUri(R.mipmap.loadederror) // resource or drawable
				.showImageOnFail(R.mipmap.loadederror) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		return defaultOptions;
	}
	
	private void NoNetWork() {
		// Pauses the calling thread for one second before showing the retry controls.
		SystemClock.sleep(1000);
		tvRefresh.setVisibility(View.VISIBLE);
		ivNoNetwork.setVisibility(View.VISIBLE);
		llInfo.setVisibility(View.GONE);
		ivIcon.setVisibility(View.GONE);
	}

	private void Refresh() {
		tvRefresh.setVisibility(View.GONE);
		ivNoNetwork.setVisibility(View.GONE);
		getSystemSetting();
	}

}
