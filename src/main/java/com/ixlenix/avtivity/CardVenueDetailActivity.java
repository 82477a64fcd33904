/*
 * Shows a club card's HTML description in a WebView and lets the user dial the club's contact
 * number; both come from the bean passed in the intent. onCreate reads the bean before building
 * the views, because initView uses it.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClubPhoneItemBean;
import com.ixlenix.div.SZTitleBar;

public class CardVenueDetailActivity extends BaseActivity {

    private SZTitleBar titleBar;
    private TextView tvPhone;
    private ClubPhoneItemBean mBean;
    private WebView wvfwb;
    private TextView tvfwb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardvenue);
        // Null when the extra is absent; the description is then left blank.
        mBean = (ClubPhoneItemBean) getIntent().getSerializableExtra("bean");
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titlebar);
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle("");
    }

    private void initView() {
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        // The activity itself serves as the click listener through BaseActivity, and onClick below
        // handles the tvPhone id.
        tvPhone.setOnClickListener(this);
        wvfwb = (WebView) findViewById(R.id.wvfwb);
        if (mBean != null) {
            String desc = mBean.getCardDesc();
            if (!TextUtils.isEmpty(desc)) {
                // A null base URL loads the description as standalone UTF-8 HTML; an empty or
                // missing description leaves the page empty.
                wvfwb.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tvPhone: {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mBean.getContacttel()));
            startActivity(intent);
            break;
        }
        }
    }
}
