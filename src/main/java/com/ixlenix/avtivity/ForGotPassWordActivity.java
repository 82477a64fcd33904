/*
 * Starts password recovery: it checks the phone number, asks the server to send an SMS code, and
 * hands the phone and code to ForGotPassWordNextActivity. A successful code request disables the
 * code button and starts a one-second countdown runnable on the handler. The runnable reposts
 * itself, and the shared count field tracks ticks until the button is enabled again. The code is
 * not checked on this screen; the next screen receives it in the extras.
 */
package com.ixlenix.avtivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.CodeBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.MatcherUtil;

import java.util.HashMap;
import java.util.Map;

public class ForGotPassWordActivity extends BaseActivity {
    private SZTitleBar titleBar;
    private EditText edName;
    private EditText edVoriCord;
    private Button btnNext;
    private Button btnGetVoriCord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initTitleBar();
        initView();
    }
    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("找回密码");
        titleBar.setLeftClickFinish(this);
    }
    private void initView() {
        edName = (EditText) findViewById(R.id.edName);
        edVoriCord = (EditText) findViewById(R.id.ed_SetVoriCord);
        btnNext = (Button) findViewById(R.id.btn_changepasswordnext);
        btnNext.setOnClickListener(this);
        btnGetVoriCord = (Button) findViewById(R.id.btn_GetVoriCord);
        btnGetVoriCord.setOnClickListener(this);
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_GetVoriCord: // 获取验证码
            {
                // Empty text and anything MatcherUtil.isPhone rejects get the same prompt; only a
                // number that passes is sent.
                if (edName.getText().toString().length()==0||!MatcherUtil.isPhone(edName.getText().toString())) {
                    showToast("请输入正确的手机号");
                }else {
                    getVeriCode();
                }
            }
            break;
            case R.id.btn_changepasswordnext: // 下一步
            {
                String name=edName.getText().toString();
                String voricord=edVoriCord.getText().toString();
                // When both fields are empty, each gets its own toast before returning.
                if (name.length()==0 || voricord.length()==0) {
                    if (name.length() == 0) showToast("手机号为空");
                    if (voricord.length() == 0) showToast("请输入验证码");
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", name);
                    // The next screen gets the values under the keys "phone" and "voricord"; this
                    // screen then finishes, so Back does not return here.
                    bundle.putString("voricord", voricord);
                    Intent intent = new Intent(this, ForGotPassWordNextActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
            break;
        }
    }
    //倒计时
    int count;
    Handler hand=new Handler();
    Runnable runable=new Runnable() {
        @Override
        public void run() {
            // Reposting first means the next tick is already queued, which is why the final tick
            // has to remove it.
            hand.postDelayed(this, 1000);
            // Worked through: ticks 1 to 50 show 49 down to 0 seconds, and tick 51 gives -1, which
            // stops the countdown and restores the button. With the initial 50-second label, the
            // whole wait is about 51 seconds.
            int secondsLeft=49-count;
            count++;
            btnGetVoriCord.setText(secondsLeft+"秒后重新发送");
            if (secondsLeft==-1) {
                count=0;
                hand.removeCallbacks(runable);
                btnGetVoriCord.setText("再次获取验证码");
                btnGetVoriCord.setEnabled(true);
                btnGetVoriCord.setBackgroundResource(R.drawable.shape_white_blue_r5);
                btnGetVoriCord.setTextColor(getResources().getColor(R.color.common_blue));
            }
        }
    };
    private void getVeriCode() {
        String actionID = "mobileAppUser/getSmsCode";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phoneNo", "" + edName.getText().toString());
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener(){
            @Override
            public void onGetDate(Object data, int totalCount) {
                CodeBean resultBean=HttpUtil.getResultBean(data, CodeBean.class);
                btnGetVoriCord.setTextColor(getResources().getColor(R.color.white));
                btnGetVoriCord.setBackgroundResource(R.drawable.f8_sel);
                btnGetVoriCord.setText("50秒后重新获取");
                btnGetVoriCord.setEnabled(false);
                // The first tick comes one second after the label shows 50, so the count goes on
                // from 49.
                hand.postDelayed(runable, 1000);
            }
            @Override
            public void onLoadFailed() {
            }
            @Override
            public void onErrorToken() {
            }
        });
            // The loading indicator shows before the request; the button is disabled only once the
            // server answers.
            showLoading();
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }
}
