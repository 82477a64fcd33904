/*
 * Shows a registration success screen with a fixed name and a button that opens the login screen;
 * the title bar's left button finishes this activity.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.div.SZTitleBar;

public class RegisterSuccessActivity extends BaseActivity {

    private Button mBtnLoginImmediately;
    private TextView mTvName;
    SZTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registersuccess);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvName.setText("丁当猫");
        mBtnLoginImmediately = (Button) findViewById(R.id.btn_loginImmediately);
        mBtnLoginImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login opens on top without finishing this activity, so going back returns to
                // this screen.
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("注册");
        titleBar.setLeftClickFinish(this);
    }
}
