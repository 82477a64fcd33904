package com.ixlenix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

/**
 * FragmentActivity的基类
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    public Context mContext;
    /**
     * 网络请求
     */
    protected HttpUtil mHttpUtil = null;
    protected MyAsyncHttpResponseHandler mAsyncHttpResponseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHttpUtil = HttpUtil.getInstance(this);
        mHttpUtil.setContext(this);
        mAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHttpUtil.setContext(mContext);
    }

    @Override
    public void onClick(View v) {

    }
}
