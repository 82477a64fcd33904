/*
 * Shows the details of one card, identified by the "cardId" intent extra, and links to
 * CardRecordActivity, TimeKeyPayActivity and BookClubPActivity. onCreate binds the views and sends
 * a single mobileAppUser/myCardDetail request, so the data is fetched only when the screen is
 * created and not again on resume. The response is parsed into a CardListItemBean and written by
 * setViewData into the text views and the two images. The shared onClick routes the three action
 * texts to their activities, while the back arrow has its own listener.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.CardListItemBean;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的次卡 -- 次卡详情
 */

public class CardDetailActivity extends BaseActivity {

    private TextView tvCardName, tvRecord, tvKeyPay, tvBook, tvCount,
            tvExpireDate, tvTel, tvRealname, tvLeftTime, tvCardnum, tvMS1;
    private ImageView ivIcon, ivBackground, ivBack;
    /**
     * Card id from the launching intent. It is sent with the detail request and forwarded to the
     * record and TimeKeyPay screens.
     */
    private String mCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddetail);
        mCardId = getIntent().getStringExtra("cardId");
        initViews();
    }

    private void initViews() {
        ivIcon = findViewById(R.id.ivIcon);
        ivBackground = findViewById(R.id.ivBackground);
        ivBack = findViewById(R.id.ivBack);
        // The back arrow's own listener only closes the screen, so its clicks never reach onClick
        // below.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCardName = findViewById(R.id.tvCardName);
        tvRecord = findViewById(R.id.tvRecord);
        tvRecord.setOnClickListener(this);
        tvKeyPay = findViewById(R.id.tvKeyPay);
        tvKeyPay.setOnClickListener(this);
        tvBook = findViewById(R.id.tvBook);
        tvBook.setOnClickListener(this);
        tvCount = findViewById(R.id.tvCount);
        tvExpireDate = findViewById(R.id.tvExpireDate);
        tvTel = findViewById(R.id.tvTel);
        tvRealname = findViewById(R.id.tvRealname);
        tvLeftTime = findViewById(R.id.tvLeftTime);
        tvCardnum = findViewById(R.id.tvCardnum);
        tvMS1 = findViewById(R.id.tvMS1);
        // The request starts only after every view is bound, because setViewData writes into them
        // when the response arrives.
        myCardDetail();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, then the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvRecord:
                Intent recordIntent = new Intent(CardDetailActivity.this,
                        CardRecordActivity.class);
                recordIntent.putExtra("cardId", mCardId);
                startActivity(recordIntent);
                break;
            case R.id.tvKeyPay:
                Intent keyPayIntent = new Intent(CardDetailActivity.this,
                        TimeKeyPayActivity.class);
                keyPayIntent.putExtra("cardId", mCardId);
                startActivity(keyPayIntent);
                break;
            case R.id.tvBook:
                // Unlike the other two targets, the booking screen is started without a card id
                // extra.
                Intent bookIntent = new Intent(CardDetailActivity.this,
                        BookClubPActivity.class);
                startActivity(bookIntent);
                break;
        }
    }

    /**
     * 详情
     */
    private void myCardDetail() {
        String actionID = "mobileAppUser/myCardDetail";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("cardId", mCardId);
        // The listener is set on the inherited response handler just before posting, so this
        // request's result reaches the callbacks below.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

            @Override
            public void onGetDate(Object result, int totalCount) {
                CardListItemBean data = HttpUtil.getResultBean(result,
                        CardListItemBean.class);
                // A null parse result shows a retry toast and leaves the views as laid out.
                if (null != data) {
                    setViewData(data);
                } else
                    showToast("数据异常，请重试");
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {
                // A token error closes the screen.
                finish();
            }
        });
        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    private void setViewData(CardListItemBean data) {
        // Appending "" passes setText a string, so a numeric value is shown as text rather than
        // looked up as a resource id.
        tvCount.setText(data.getCount() + "");
        tvExpireDate.setText(data.getExpireDate());
        tvCardName.setText(data.getCardName());
        tvRealname.setText(data.getRealname());
        tvTel.setText(data.getTel());
        tvCardnum.setText(data.getCardNum() + "");
        // The remaining uses for today are the daily limit minus today's used count; for example,
        // a limit of 3 with 1 used shows "2".
        tvLeftTime.setText((data.getLimitCountByDay() - data.getCardUsedByDay()) + "");
        // Each image loads only when its value is non-empty; otherwise the image from the layout
        // stays in place.
        if (!TextUtils.isEmpty(data.getCardIcon()))
            ImageLoaderUtil.loadImg(data.getCardIcon(), ivIcon);
        if (!TextUtils.isEmpty(data.getCardImg()))
            ImageLoaderUtil.loadImg(data.getCardImg(),
                    ivBackground);

        tvMS1.setText(data.getCardDesc() + "");
    }
}
