/*
 * Base for fragment screens. It points the shared HttpUtil at the current Activity on create and
 * again on every resume, and it supplies an empty onClick for subclasses to override.
 */
package com.ixlenix.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixlenix.networkutil.HttpUtil;

/**
 * FragmentActivity的基类
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 网络请求
     */
    private HttpUtil mHttpUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHttpUtil = HttpUtil.getInstance(this);
        mHttpUtil.setContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on resume takes HttpUtil back after another screen set its own context.
        mHttpUtil.setContext(this);
    }

    @Override
    public void onClick(View v) {

    }
}
