/*
 * Collects a phone number, password and SMS code, checks them locally, and registers the account
 * with the server. The code button first requests an SMS code. On success it disables itself and
 * starts a Runnable on hand that counts down once per second before re-enabling it. A successful
 * registration stores the returned token and user data, opens the login screen, and closes both
 * this screen and the activity returned by the application's getAty.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 *  完成注册页面
 */
public class RegisterNextActivity extends BaseActivity{
    private EditText edPhone,edPass,edVoriCode;
    private Button btnGetVoriCord,btnRegister;
    private SZTitleBar titleBar;
    private TextView tvAgreement;
    private ImageView imgAgree;


    /**
     * Starts true to match the checked image set in initView; the image click always flips the
     * flag and the image together.
     */
    boolean isAgree=true;
    boolean isShow;
    Handler hand=new Handler();
    /**
     * Number of countdown ticks already run; reset to 0 when the countdown ends, so the next SMS
     * request counts from the start.
     */
    int countdownTick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);
        initTitleBar();
        initView();

    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle("注册");
    }

    private void initView() {
        edPass= (EditText) findViewById(R.id.edPass);
        edPhone= (EditText) findViewById(R.id.edPhone);
        edVoriCode= (EditText) findViewById(R.id.edSetVoriCord);
        btnGetVoriCord= (Button) findViewById(R.id.btnGetVoriCord);
        btnGetVoriCord.setOnClickListener(this);
        btnRegister= (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);
        tvAgreement= (TextView) findViewById(R.id.tvAgreement);
        tvAgreement.setOnClickListener(this);

        imgAgree= (ImageView) findViewById(R.id.imgAgree);
        imgAgree.setImageResource(R.mipmap.check);
        imgAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAgree){
                    imgAgree.setImageResource(R.mipmap.check);
                    isAgree=true;
                }else {
                    imgAgree.setImageResource(R.mipmap.uncheck);
                    isAgree=false;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and show only the first problem found: empty phone, empty
        // password, empty code, phone format, password shorter than six characters, then an
        // unchecked agreement.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnRegister:
                String phone=edPhone.getText().toString();
                String pass=edPass.getText().toString();
                String voriCord=edVoriCode.getText().toString();
                if(phone.length()==0||pass.length()==0||voriCord.length()==0){
                    if(phone.length()==0) showToast("手机号码不能空");
                    else if(pass.length()==0) showToast("密码不能为空");
                    else if (voriCord.length()==0) showToast("验证码不能为空");

                }else if(!MatcherUtil.isPhone(phone)){
                    showToast("请输入正确的电话号码");

                }else if(pass.length()<6){
                    showToast("密码不能少于6位");

                }else if(!isAgree){
                    showToast("请点击同意条款");
                }else {
                    getRegister();
                }
                break;
            case R.id.btnGetVoriCord:
                // A code is requested only for a non-empty number that MatcherUtil.isPhone
                // accepts.
                if(edPhone.getText().toString().length()==0||!MatcherUtil.isPhone(edPhone.getText().toString())){
                  showToast("请输入正确的手机号");
                }else {
                    getVeriCode();
                }

                break;
            case R.id.tvAgreement:
                Intent it = new Intent(RegisterNextActivity.this, WebSiteActivity.class);
                it.putExtra("key_web_url","http://app.example:8080/MsSportApiServer/mobileAppUser/copyRight");
                startActivity(it);
                break;
        }
    }

    private void getRegister() {

        String actionID = "mobileAppUser/registByPhone";

        Map<String, String> paramsMap = new HashMap<String, String>();

        // The inputs are read again here, so the request sends whatever they hold at the moment of
        // sending.
        paramsMap.put("phoneNo", "" + edPhone.getText().toString());
        paramsMap.put("pwd", "" + edPass.getText().toString());
        paramsMap.put("smsCode", edVoriCode.getText().toString());


        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                LoginInfoBean bean=HttpUtil.getResultBean(data,LoginInfoBean.class);

                // The token and the whole response, serialized to JSON, are kept in shared
                // preferences.
                SharedPreferencesUtil.setString(RegisterNextActivity.this,"token",bean.getToken());
                SharedPreferencesUtil.setString(RegisterNextActivity.this,"key_user_info", JSON.toJSONString(data));

                startActivity(new Intent(mContext,LoginActivity.class));
                showToast("注册成功 立即登录");
                finish();
                if (((MyApplication) getApplication()).getAty() != null) {
                    ((MyApplication) getApplication()).getAty().finish();
                }

            }

            // Failure and token-error callbacks do nothing, so the screen stays as it is.
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {

            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }





    private void getVeriCode() {
        String actionID = "mobileAppUser/getSmsCode";

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phoneNo", "" + edPhone.getText().toString());


        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // The button stays disabled for the countdown, and the first tick runs one second
                // later.
                btnGetVoriCord.setTextColor(getResources().getColor(R.color.white));
                btnGetVoriCord.setBackgroundResource(R.drawable.f8_sel);
                btnGetVoriCord.setText("50秒后重新获取");
                btnGetVoriCord.setEnabled(false);

                hand.postDelayed(runable,1000);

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

    Runnable runable=new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before the end check, so the end branch must cancel it with
            // removeCallbacks. Trace: tick 0 shows 49 and tick 49 shows 0. Tick 50 computes -1,
            // resets countdownTick and re-enables the button about 51 seconds after the code was
            // sent.
            hand.postDelayed(this,1000);
            int secondsLeft=49-countdownTick++;
            btnGetVoriCord.setText(secondsLeft+"秒后重新发送");
            if(secondsLeft==-1){
                countdownTick=0;
                hand.removeCallbacks(runable);
                btnGetVoriCord.setText("再次获取验证码");
                btnGetVoriCord.setEnabled(true);
                btnGetVoriCord.setBackgroundResource(R.drawable.shape_white_blue_r5);
                btnGetVoriCord.setTextColor(getResources().getColor(R.color.common_blue));
            }

        }
    };

}
