/*
 * Common base for the app's screens. It fills mContext, binds the shared HttpUtil to the current
 * Activity and gives each screen its own MyAsyncHttpResponseHandler. It also adds short helpers
 * for toasts and the wait dialog. Subclasses must call super.onCreate before using these fields.
 * They override onClick for the views they register and onPermissionsGranted to act on runtime
 * permission results.
 */
package com.ixlenix.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixlenix.customview.CToast;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity的基类
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this Activity in onCreate, and null before that.
     */
    public Context mContext;
    /**
     * 网络请求
     */
    protected HttpUtil mHttpUtil = null;
    /**
     * One per screen; callers set a new listener before each request.
     */
    protected MyAsyncHttpResponseHandler mAsyncHttpResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHttpUtil = HttpUtil.getInstance(this);
        // HttpUtil is shared, so it is pointed at this screen here and again on every resume.
        mHttpUtil.setContext(this);
        mAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds HttpUtil when the user returns here from a screen that had pointed it elsewhere.
        mHttpUtil.setContext(mContext);
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(String msg) {
        CToast.showToast(mContext, msg, Toast.LENGTH_SHORT);
    }

    public void showLoading() {
        UIUtil.showWaitDialog(this);
    }

    public void hideLoading() {
        UIUtil.dismissDlg();
    }

    /**
     * 请求的权限已授予（MyEasyPermissions请求后回调）
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * The permissions the user granted are passed on to onPermissionsGranted; nothing is called
     * when none of them was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<String>();
        // Stops at the shorter array, so arrays of different lengths cannot index out of range.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        // Example: CAMERA granted and STORAGE denied passes only CAMERA. If both are denied,
        // nothing is called.
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
    }
}
