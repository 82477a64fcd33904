/*
 * Shows one event booking order, fetched by the order number in the launching intent, and lets the
 * user pay it while it is pending. A logged-out user is sent to LoginActivity and this screen
 * closes; otherwise onCreate binds the views, and each onResume requests the order again from
 * myApi/getMyClubActivityOrderDetail. The response is parsed into mDetialBean and drawn by
 * setDate. setDate also picks the status line and, for state 0, starts a one-second countdown
 * runnable on handler. Tapping the status row passes the bean to PayUtil.aliPay or WXPayUtil.wxPay
 * by payment type, and onDestroy stops the countdown.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.alpay.PayUtil;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.EventOrderDetialBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.wxpay.WXPayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛事预订：订单详情确认支付
 */
public class BookEventActivity extends BaseActivity {
    /**
     * Latest order from the server. It stays null until the first response, so onClick checks it
     * before paying, and the countdown runnable reads its creation time on every tick.
     */
    private EventOrderDetialBean mDetialBean;
    private SZTitleBar sztitlebar;
    private String orderNo;
    private TextView tvBody, tvOrder, tvAmount, tvPaymode, tvAddress;
    /**
     * tvB1 carries the status word, and tvB2 the remaining-time text that the countdown rewrites
     * each second and StopHndler clears.
     */
    private TextView tvB1, tvB2;
    /**
     * Status row that starts payment on click; setDate hides it for any state other than 0, 1 or
     * 8.
     */
    private LinearLayout llState;
    private ImageView ivPaymode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_event);
        // Read before the login check so the order number is already set when onResume sends the
        // request.
        orderNo = getIntent().getStringExtra("orderNo");
        if (!SharedPreferencesUtil.isLogin(this)) {
            finish();
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            startActivityForResult(i, 10);
        } else
            initViews();
    }

    private void initViews() {
        sztitlebar = findViewById(R.id.titleBar);
        sztitlebar.setLeftClickFinish(this);
        sztitlebar.setTitle("确认订单", R.color.white);
        tvBody = findViewById(R.id.tvBody);
        tvOrder = findViewById(R.id.tvOrder);
        tvAmount = findViewById(R.id.tvAmount);
        tvAddress = findViewById(R.id.tvAddress);
        tvB1 = findViewById(R.id.tvB1);
        tvB2 = findViewById(R.id.tvB2);
        tvPaymode = findViewById(R.id.tvPaymode);
        ivPaymode = findViewById(R.id.ivPaymode);
        llState = findViewById(R.id.llState);
        llState.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume redraws the state after the user returns from another screen,
        // such as a payment screen.
        getAtyOrderDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llState:
                if (null != mDetialBean)
                    nextAction(mDetialBean.getState());
                break;
            default:
                break;
        }
    }

    /**
     * Only state 0 does anything. The payment type string picks the helper, and PayUtil also gets
     * ORDERDETAILS_EVENT with the bean; a type other than "aliPay" or "weixinPay" leaves the tap
     * without effect.
     */
    public void nextAction(int state) {
        switch (state) {
            case 0://待付款
                if ("aliPay".equals(mDetialBean.getPaymentType()))
                    PayUtil.getInstance(mContext).aliPay(mDetialBean,
                            PayUtil.ORDERDETAILS_EVENT);
                else if ("weixinPay".equals(mDetialBean.getPaymentType()))
                    WXPayUtil.getInstance(mContext).wxPay(
                            mDetialBean);
                break;
        }
    }

    /**
     * 俱乐部预定详情
     */
    public void getAtyOrderDetail() {
        String actionID = "myApi/getMyClubActivityOrderDetail";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderNo", orderNo);
        paramsMap.put("type", "80");
        // The listener is replaced on the inherited response handler just before posting, so this
        // request's result reaches the callbacks below.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

            @Override
            public void onGetDate(Object data, int totalCount) {
                mDetialBean = HttpUtil.getResultBean(data,
                        EventOrderDetialBean.class);
                setDate(mDetialBean);
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onErrorToken() {
                finish();
            }
        });
        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    /**
     * The parameter is the bean just stored in the field, so the countdown and onClick read the
     * same object that is drawn here.
     */
    private void setDate(EventOrderDetialBean mDetialBean) {
        tvBody.setText(mDetialBean.getBody());
        tvOrder.setText(mDetialBean.getOrderNo());
        tvAmount.setText(mDetialBean.getAmount() + "元");
        tvAddress.setText(mDetialBean.getDetailAddress());
        tvPaymode.setVisibility(View.VISIBLE);
        ivPaymode.setVisibility(View.VISIBLE);
        // Only the two known type strings get a label and icon; any other value hides both views.
        if ("aliPay".equals(mDetialBean.getPaymentType())) {
            tvPaymode.setText("支付宝");
            ivPaymode.setBackgroundResource(R.mipmap.zhifubao);
        } else if ("weixinPay".equals(mDetialBean.getPaymentType())) {
            tvPaymode.setText("微信");
            ivPaymode.setBackgroundResource(R.mipmap.weixin);
        } else {
            tvPaymode.setVisibility(View.GONE);
            ivPaymode.setVisibility(View.GONE);
        }
        // Cancels a countdown left from an earlier load before the new state is chosen, so a
        // reload never runs two runnables at once.
        StopHndler();
        if (mDetialBean.getState() == 0) {
            tvB1.setText("待支付");
            // The first remaining-time text is shown at once, and the runnable takes over one
            // second later.
            tvB2.setText("(" + DateUtil.getExtraTimeFM(mDetialBean.getCreatetime())
                    + "后支付超时)");
            tvB1.setTextColor(getResources()
                    .getColor(R.color.color_txt_orange));
            tvB2.setTextColor(getResources()
                    .getColor(R.color.color_txt_orange));
            handler.postDelayed(runnable, 1000);

        } else if (8 == mDetialBean.getState()) {
            tvB1.setText("支付已超时");
            tvB1.setTextColor(getResources()
                    .getColor(R.color.color_txt_orange));
        } else if (1 == mDetialBean.getState()) {
            tvB1.setText("订单已完成");
        } else {
            // For any state other than 0, 8 and 1, the whole status row is hidden.
            llState.setVisibility(View.GONE);
        }
    }

    /**
     * The null check on tvB2 matters on the logged-out path, where onDestroy runs but initViews
     * never bound the views.
     */
    private void StopHndler() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (tvB2 != null)
            tvB2.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StopHndler();
    }

    Handler handler = new Handler();
    /**
     * Each tick redraws the remaining time, then posts itself again while compareCurrentDateTime,
     * given the creation time and 15 * 60 * 1000 = 900000 ms, returns true. Once it returns false,
     * the row shows the timed-out text, tvB2 is cleared and the row stops taking clicks, all
     * without a new request.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tvB2.setText("("
                    + DateUtil.getExtraTimeFM(mDetialBean.getCreatetime())
                    + "后支付超时)");
            if (DateUtil.compareCurrentDateTime(mDetialBean.getCreatetime(),
                    15 * 60 * 1000L)) {
                handler.postDelayed(this, 1000);
            } else {
                tvB2.setText("");
                tvB1.setText("支付已超时");
                llState.setClickable(false);
            }
            // Colours are reapplied on every tick, including the last one.
            tvB1.setTextColor(getResources()
                    .getColor(R.color.color_txt_orange));
            tvB2.setTextColor(getResources()
                    .getColor(R.color.color_txt_orange));
        }
    };
}
