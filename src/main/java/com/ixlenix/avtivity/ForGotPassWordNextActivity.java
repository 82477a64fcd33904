/*
 * Second step of the password reset: it takes the phone number and voricord passed by the previous
 * screen, checks that the two new-password fields match and have at least 6 characters, then posts
 * them to the reset endpoint. A successful reply opens the success screen and closes this one; a
 * rejected reply shows the server's message.
 */
package com.ixlenix.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpResult;
import com.ixlenix.networkutil.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * @description: 重置密碼頁面
 */
public class ForGotPassWordNextActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private EditText edAgsinPassword, edPassWord;// 两次输入密码
	private Button btnOk;// 确定
	/**
	 * Read once in onCreate from the intent extras "phone" and "voricord". getStringExtra gives
	 * null if an extra is missing, and the value is still sent as is.
	 */
	private String phone, voricord;// 接收上個頁面的 電話號碼 和验证碼

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password_next);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");// 接收上个页面的phone号码
		voricord = intent.getStringExtra("voricord");// 接收上个页面的验证码
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("找回密码");
		titleBar.setLeftClickFinish(this);
	}

	private void initView() {
		edPassWord = (EditText) findViewById(R.id.edNewPass);
		btnOk = (Button) findViewById(R.id.btn_submit);
		btnOk.setOnClickListener(this);
		edAgsinPassword = (EditText) findViewById(R.id.edAgainPassword);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:// 点击确认
			String password_agsin = edAgsinPassword.getText().toString();
			String password = edPassWord.getText().toString();
			// If either field is empty, the click does nothing and shows no message.
			if (password_agsin.length() == 0 || password.length() == 0) {
				break;
			}
			if (password_agsin.equals(password)) {
				// For example, "12345" typed in both fields passes the match check but gets the
				// 6-character toast, while "123456" in both fields sends the request.
				if (password.length() < 6) {
					showToast("密码最少6位");
				} else {
					getResetpassword();
				}
			} else {
				showToast("两次密码不一致");
				return;
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 重置密码
	 */
	@SuppressWarnings("deprecation")
	private void getResetpassword() {
		String actionID = "mobileAppUser/resetpwd";
		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("phoneNo", phone);
		// The password is read from the field again when the request is built, not taken from the
		// value checked in onClick.
		paramsMap.put("newPwd", edPassWord.getText().toString());
		paramsMap.put("smsCode", voricord);

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				hideLoading();
				// A null body still hides the spinner but shows no message.
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);

					if (result.isSuccess()) {
						showToast("密码重置成功");
						startActivity(new Intent(mContext, ChangePasswordSuccessActivity.class));
						// Finishing removes this screen, so going back from the success screen
						// skips the reset form.
						finish();
					} else {
						showToast(result.getMessage());
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				hideLoading();
				showToast("数据获取失败，请重试！");
			}
		};
		// The spinner is shown before the post, and both callbacks hide it.
		showLoading();
		mHttpUtil.post(actionID, paramsMap, responseHandler);

	}

}
