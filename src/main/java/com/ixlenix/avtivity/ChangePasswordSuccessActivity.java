/*
 * Shown after a password reset succeeds: the title bar's back action closes the screen, and the
 * button opens the login screen.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;

public class ChangePasswordSuccessActivity extends BaseActivity {

    private Button mBtnLoginImmediately;
    SZTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepasswordsuccess);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        mBtnLoginImmediately = (Button) findViewById(R.id.btn_loginImmediately);
        mBtnLoginImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即登录
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing takes this screen off the back stack, so going back from login does
                // not return here.
                finish();
            }
        });
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("找回密码");
        titleBar.setLeftClickFinish(this);
    }
}
