/*
 * Lets the user type a reason and report a post, sending it as feedback whose title carries the
 * post id. Activitystart passes the id in the interactId extra, and onCreate reads it and wires
 * the submit button. onClick rejects a blank reason. Otherwise report posts the request through
 * the HttpUtil and response handler inherited from BaseActivity, and the screen closes on success.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报动态
 * The server has no report action, so the report goes through the feedback action
 * (myApi/feedback) with a title naming the post.
 */
public class ReportPicActivity extends BaseActivity {
	private SZTitleBar titleBar;
	/** 举报理由 */
	private EditText edContent;
	private Button btnCommit;
	/** 被举报的动态ID */
	private String mInteractId;

	public static void Activitystart(Context context, String interactId) {
		Intent it = new Intent(context, ReportPicActivity.class);
		it.putExtra("interactId", interactId);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_pic);
		mInteractId = getIntent().getStringExtra("interactId");
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("举报");
		edContent = (EditText) findViewById(R.id.edContent);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		// This Activity is the listener, through BaseActivity's View.OnClickListener, and onClick
		// below handles the button.
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnCommit:
			// A reason made only of spaces counts as empty. The untrimmed text is what gets sent.
			if (edContent.getText().toString().trim().length() == 0) {
				showToast("请输入举报理由");
			} else {
				report();
			}
			break;
		}
	}

	/**
	 * 提交举报
	 */
	private void report() {
		String actionID = "myApi/feedback";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Example: post id 25 gives the title 举报动态25.
		paramsMap.put("title", "举报动态" + mInteractId);
		paramsMap.put("content", edContent.getText().toString());
		// The shared handler's listener is replaced on every submit. Only success shows a toast
		// and closes the screen; the failure and token callbacks are left empty.
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data, int totalCount) {
				showToast("举报成功");
				finish();
			}

			@Override
			public void onLoadFailed() {
			}

			@Override
			public void onErrorToken() {
			}
		});
		// The wait dialog is shown just before the request is sent.
		showLoading();
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
}
