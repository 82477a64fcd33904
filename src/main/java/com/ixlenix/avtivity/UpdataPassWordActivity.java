/*
 * Lets the signed-in user change their password. On submit, the old, new and confirmation fields
 * are checked in order, and the first failing check shows a toast and stops. Only when every check
 * passes are the old and new passwords posted to mobileAppUser/updatepwd behind a loading
 * indicator. A successful result closes the screen; otherwise the server's message or a generic
 * failure toast is shown.
 */
package com.ixlenix.avtivity;

import android.annotation.SuppressLint;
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

public class UpdataPassWordActivity extends BaseActivity {

	private EditText edPassWord, edAgsinPassword, edOldPass;
	private Button btnOk;
	private SZTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_password);
		initTitleBar();
		initView();
	}

	private void initTitleBar(){
		titleBar = (SZTitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("修改密码");
		titleBar.setLeftClickFinish(this);
	}
	
	private void initView() {
		edPassWord = (EditText) findViewById(R.id.edNewPass);
		edAgsinPassword = (EditText) findViewById(R.id.edAgainPassword);
		edOldPass = (EditText) findViewById(R.id.edOldPass);
		btnOk = (Button) findViewById(R.id.btn_submit);
		btnOk.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			String old = edOldPass.getText().toString();
			String again=edAgsinPassword.getText().toString();
			String pass=edPassWord.getText().toString();
			// Each break leaves the switch without submitting, so validation stops at the first
			// failing rule.
			if(old.equals("")||old==null){
				showToast("原密码不得为空");
				break;
			}
			// This checks only the confirmation field; an empty new-password field is caught by
			// the next check.
			if(again.equals("")||again==null){
				showToast("新密码不得为空");
				break;
			}
			// When the confirmation is filled but the new password is empty, for example "abc123"
			// and "", submission stops without a toast.
			if(again.length()==0||pass.length()==0){
				break;
			}else if(!again.equals(pass)){
				showToast("两次密码不一致");
				break;
			}
			// The length rule runs after the equality check, so "12345" typed in both fields shows
			// the minimum-length toast.
			if (pass.length() < 6) {
				showToast("密码不少于6位");
				break;
			}

			getResetpassword();
			break;
		default:
			break;
		}
	}

	private void getResetpassword() {

		String actionID = "mobileAppUser/updatepwd";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The fields are read again here rather than passed in from onClick.
		paramsMap.put("oldPwd", edOldPass.getText().toString());
		paramsMap.put("newPwd", edPassWord.getText().toString());
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideLoading();
				// A null body on success only hides the loading indicator, with no toast and no
				// finish.
				if (responseBody != null) {
					HttpResult result = HttpUtil.getHttpResult(responseBody);
					if (result.isSuccess()) {
						showToast("密码重置成功");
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
		// Both callbacks hide the indicator shown here, whether the request succeeds or fails.
		showLoading();
		mHttpUtil.post(actionID, paramsMap, responseHandler);
	}

}
