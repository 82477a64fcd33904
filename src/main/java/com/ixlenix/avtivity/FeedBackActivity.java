/*
 * Lets the user send a free-text feedback message and closes once the server accepts it. The
 * submit button ignores taps that come within 1.5 seconds of the previous tap and refuses empty
 * text. Otherwise it posts the content through the inherited response handler while a loading
 * indicator is shown.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈建议界面
 */
public class FeedBackActivity extends BaseActivity {
	/**
	 * 顶部bar
	 */
	private SZTitleBar titleBar;
	/** 多行输入 */
	private EditText edContent;
	/** 提交按钮 */
	private Button btnCommit;
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initTitleBar();
		initView();
		Intent i = new Intent();
		sendBroadcast(i);
	}

	/**
	 * 顶部bar
	 */
	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("反馈建议");
	}

	private void initView() {
		edContent = (EditText) findViewById(R.id.edContent);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		ll = (LinearLayout) findViewById(R.id.ll);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long aftreTime = System.currentTimeMillis();
				// Taps closer than 1500 ms apart are dropped, and the time is stored even then, so
				// a burst keeps being dropped until a 1.5-second gap: taps at 0, 1000 and 2000 ms
				// send once, and the next goes through only at 3500 ms or later.
				if ((aftreTime - firstTime) < 1500) {
					firstTime = aftreTime;
					return;
				}
				firstTime = aftreTime;
				String ed = edContent.getText().toString();
				// Only empty text is refused; text of just spaces has a length above zero and is
				// sent.
				if (ed.length() == 0) {
					showToast("请输入反馈内容");
				}else {
					getAdviseSave();
				}
			}
		});
	}

	/**
	 * Time of the last tap in ms; it starts at 0, so the first tap passes the 1500 ms check.
	 */
	long firstTime;

	/**
	 * 建议反馈
	 */
	private void getAdviseSave() {
		String actionID = "myApi/feedback";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("content", edContent.getText().toString());
		// The server receives a fixed title alongside the content.
		paramsMap.put("title", "title");
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data, int totalCount) {
				{
					FeedBackActivity.this.showToast("反馈提交成功");
					FeedBackActivity.this.finish();
				}
			}

			@Override
			public void onLoadFailed() {
			}

			@Override
			public void onErrorToken() {
			}
		});
		showLoading();
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
}
