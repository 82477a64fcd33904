/*
 * Turns raw responses of the form requests into listener callbacks: it closes the wait dialog,
 * parses the body into HttpResult and routes on success, on a hot photos URL and on the server
 * code. The listener must be set before a response arrives, because every branch except an
 * unparseable body calls it without a null check.
 */
package com.ixlenix.networkutil;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlenix.avtivity.LoginActivity;
import com.ixlenix.customview.CToast;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.LogUtil;
import com.ixlenix.util.UIUtil;

import org.apache.http.Header;

public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	private Context mContext;
	private onGetDateListener listener;
	public void setListener(onGetDateListener listener) {
		this.listener=listener;
	}

	public onGetDateListener getListener() {
		return listener;
	}

	public MyAsyncHttpResponseHandler(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		UIUtil.dismissDlg();
		/** 解析服务器返回的数据 */
		HttpResult mHttpResult = HttpUtil.getHttpResult(responseBody);
		// When parsing fails no listener method runs; only the dialog is closed again.
		if (null != mHttpResult) {
			// 如果成功的，获取json串数据{HttpResult obj}
			if (mHttpResult.isSuccess()
					&& FunctionUtil.isEmpty(mHttpResult.getHotPhotosUrl())) {
				LogUtil.d("IxleNixResponse", mHttpResult.getData() + "");
				// 回调使用请求到的数据
				listener.onGetDate(mHttpResult.getData(),mHttpResult.getTotalCount());
				if (mHttpResult.needShowMsg()) {
					CToast.showToast(mContext, mHttpResult.getMessage(), Toast.LENGTH_SHORT);
				}
			}
			// 如果成功的，获取json串有热图{HttpResult obj}
			else if (mHttpResult.isSuccess()
					&& !FunctionUtil.isEmpty(mHttpResult.getHotPhotosUrl())) {
				LogUtil.d("IxleNixResponse", mHttpResult.getData() + "");
				// 回调使用请求到的数据（热图判断有热图url字符串）
				listener.onGetDate(mHttpResult,mHttpResult.getTotalCount());
			}
			// token无效，跳转登录
			else if ("2".equals(mHttpResult.getCode())) {
				CToast.showToast(mContext, mHttpResult.getMessage(), Toast.LENGTH_SHORT);
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
				listener.onErrorToken();
			}
			// 失败
			else {
				CToast.showToast(mContext, mHttpResult.getMessage(), Toast.LENGTH_SHORT);
				listener.onLoadFailed();
			}
		}
		else
			UIUtil.dismissDlg();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		UIUtil.dismissDlg();
		// Transport and HTTP errors never reach HttpResult parsing; the user sees a fixed message
		// and the listener gets onLoadFailed.
		CToast.showToast(mContext, "服务器异常，请稍后再试", Toast.LENGTH_SHORT);
		listener.onLoadFailed();
	}

	public interface onGetDateListener {
		void onGetDate(Object data,int totalCount);
		void onLoadFailed();
		void onErrorToken();
	}

}
