/*
 * Phone-number login screen. On opening it blanks the stored token and registers itself with the
 * application object. The login button checks that both fields are filled and that the name passes
 * MatcherUtil.isPhone, then posts phoneNo and pwd. A successful reply stores the user data and
 * token and closes the screen. Other buttons open registration or password recovery, and back
 * returns result code 3.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlenix.MyApplication;
import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.MatcherUtil;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	private EditText edName;
	private EditText edPassWord;
	private Button btnLogin;
	private Button btnRegister;
	private TextView tvForgotPass;
	private SZTitleBar titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The stored token is empty from here until a login succeeds.
		SharedPreferencesUtil.setString(mContext, "token", "");
		((MyApplication)getApplication()).setAty(this);
		initTitleBar();
		initView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftClickFinish(this);
		titleBar.setLeftSideVisible(View.VISIBLE);
		titleBar.setTitle("用户登录");
	}
	@Override
	public void onBackPressed() {
		// The result is set before finish so the caller receives code 3.
		setResult(3);
		finish();
	}
	private void initView() {
		btnRegister = (Button) findViewById(R.id.btnRegister);
		// The activity itself is the click listener, so the clicks on all three controls go
		// through onClick below.
		btnRegister.setOnClickListener(this);
		tvForgotPass = (TextView) findViewById(R.id.tvForGotPass);
		tvForgotPass.setOnClickListener(this);

		edName = (EditText) findViewById(R.id.edName);
		edPassWord = (EditText) findViewById(R.id.edPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handling runs first for every click, before the id switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnLogin:
			// An empty account name is reported first; the password message appears only when the
			// name is filled.
			if (edName.getText().toString().length() == 0 || edPassWord.getText().toString().length() == 0) {
				if (edName.getText().toString().length() == 0) {
					showToast("账户名不能空");
				}else if (edPassWord.getText().toString().length() == 0) {
					showToast("密码不能空");
				}
			}else {
				// The phone format is checked only after both fields are non-empty.
				if (MatcherUtil.isPhone(edName.getText().toString())) {
					getLogin();
				}else {
					showToast("手机号码不正确");
				}
			}
			
			break;
		case R.id.btnRegister:
			startActivity(new Intent(mContext, RegisterNextActivity.class));
			break;
		case R.id.tvForGotPass:
			startActivity(new Intent(mContext, ForGotPassWordActivity.class));
			break;
		}
	}

	private void getLogin() {
		String actionID = "mobileAppUser/loginByPhone";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phoneNo", ""+edName.getText().toString());
		paramsMap.put("pwd", ""+edPassWord.getText().toString());
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				LoginInfoBean bean = HttpUtil.getResultBean(data, LoginInfoBean.class);
				// The whole reply data is saved as fastjson text, not just the parsed bean.
				SharedPreferencesUtil.setString(LoginActivity.this, "key_user_info", JSON.toJSONString(data));
				SharedPreferencesUtil.setString(LoginActivity.this, "token", bean.getToken());
				// The screen closes only on success; the failure and token-error callbacks are
				// empty, so the screen stays open and shows no message.
				LoginActivity.this.finish();
			}

			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onErrorToken() {

			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

	}
}
