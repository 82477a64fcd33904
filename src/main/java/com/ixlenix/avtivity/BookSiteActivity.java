/*
 * Shows one venue booking order, fetched by the order number in the launching intent, and lets the
 * user pay it while it is pending. A logged-out user is sent to LoginActivity and this screen
 * closes; otherwise onCreate binds the views, gathering the four site rows into tvSites, and each
 * onResume requests the order from myApi/getMyVenueOrderDetail. setDate draws the parsed
 * VenueOrderDetialBean, fills one site row per booked place and hour, and picks the status line.
 * For state 0 it also starts a one-second countdown runnable on handler. Tapping the status row
 * passes the bean to PayUtil.aliPay or WXPayUtil.wxPay by payment type, and onDestroy stops the
 * countdown.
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
import com.ixlenix.bean.OrderPlaceMapBean;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.wxpay.WXPayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场地预定-->订单详情支付
 */
public class BookSiteActivity extends BaseActivity {
    /**
     * Status row that starts payment on click; setDate hides it for any state other than 0, 1 or
     * 8.
     */
    private LinearLayout llState;
    /**
     * Latest order from the server. It is null until the first response, so onClick checks it, and
     * the countdown reads its creation time on each tick.
     */
    private VenueOrderDetialBean mDetialBean;
    private String orderNo;
    private SZTitleBar sztitlebar;
    private TextView tvSite1, tvSite2, tvSite3, tvSite4;
    /**
     * The four site rows in display order; its size caps how many booked places setDate can show.
     */
    private List<TextView> tvSites;
    private TextView tvB1, tvB2;
    private TextView tvOrder, tvSubject, tvProject, tvAmount, tvDate, tvPaymode;
    private ImageView ivPaymode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_site);
        // Read before the login check so the order number is set when onResume sends the request.
        orderNo = getIntent().getStringExtra("orderNo");
        if (!SharedPreferencesUtil.isLogin(this)) {
            finish();
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            startActivityForResult(i, 10);
        } else
            initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume redraws the state after the user returns from another screen,
        // such as a payment screen.
        getOrderDetail();
    }

    private void initViews() {
        sztitlebar = findViewById(R.id.titleBar);
        sztitlebar.setLeftClickFinish(this);
        sztitlebar.setTitle("确认订单", R.color.white);
        llState = findViewById(R.id.llState);
        llState.setOnClickListener(this);
        tvB1 = findViewById(R.id.tvB1);
        tvB2 = findViewById(R.id.tvB2);
        tvSite1 = findViewById(R.id.tvSite1);
        tvSite2 = findViewById(R.id.tvSite2);
        tvSite3 = findViewById(R.id.tvSite3);
        tvSite4 = findViewById(R.id.tvSite4);
        // The list order matches tvSite1 to tvSite4, so booked place i lands in row i + 1.
        tvSites = new ArrayList<TextView>();
        tvSites.add(tvSite1);
        tvSites.add(tvSite2);
        tvSites.add(tvSite3);
        tvSites.add(tvSite4);

        tvOrder = findViewById(R.id.tvOrder);
        tvSubject = findViewById(R.id.tvSubject);
        tvProject = findViewById(R.id.tvProject);
        tvAmount = findViewById(R.id.tvAmount);
        tvDate = findViewById(R.id.tvDate);
        tvPaymode = findViewById(R.id.tvPaymode);
        ivPaymode = findViewById(R.id.ivPaymode);
    }

    public void getOrderDetail() {
        String actionID = "myApi/getMyVenueOrderDetail";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderNo", orderNo);
        paramsMap.put("type", "70");
        // The listener is replaced on the inherited response handler just before posting, so this
        // request's result reaches the callbacks below.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

            @Override
            public void onGetDate(Object data, int totalCount) {
                mDetialBean = HttpUtil.getResultBean(
                        data, VenueOrderDetialBean.class);
                setDate(mDetialBean);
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

    /**
     * The parameter is the bean just stored in the field, so the countdown and onClick read the
     * same object that is drawn here.
     */
    private void setDate(VenueOrderDetialBean mDetialBean) {
        tvOrder.setText(mDetialBean.getOrderNo());
        tvSubject.setText(mDetialBean.getSubject());
        tvAmount.setText(mDetialBean.getTotalAmount() + "元");
        // Only the literal text "00:00:00" is removed, so a midnight time part disappears and
        // leaves the date followed by a space; any other time is shown in full.
        String date = mDetialBean.getVenuePlaceDate().replaceAll("00:00:00",
                "");
        tvDate.setText(date);
        // Any payment type other than "aliPay", including an empty or unknown one, gets the WeChat
        // label and icon here.
        if ("aliPay".equals(mDetialBean.getPaymentType())) {
            tvPaymode.setText("支付宝");
            ivPaymode.setBackgroundResource(R.mipmap.zhifubao);
        } else {
            tvPaymode.setText("微信");
            ivPaymode.setBackgroundResource(R.mipmap.weixin);
        }
        tvProject.setText(mDetialBean.getProjectName());

        List<OrderPlaceMapBean> list = mDetialBean.getOrderPlaceMaps();
        // Each entry fills the next row; entries past the four rows are not shown. Hour 9 shows as
        // "name 9:00~10:00", and hour 23 shows as "23:00~24:00". Rows are made visible but never
        // hidden again.
        for (int i = 0; i < list.size() && i < tvSites.size(); i++) {
            int hour = list.get(i).getPlaceHour();
            String ts = list.get(i).getPlaceName() + " " + hour + ":00~"
                    + (hour + 1) + ":00";
            tvSites.get(i).setText(ts);
            tvSites.get(i).setVisibility(View.VISIBLE);
        }
        // Cancels a countdown left from an earlier load before the new state is chosen, so a
        // reload never runs two runnables at once.
        StopHndler();
        if (mDetialBean.getState() == 0) {
            tvB1.setText("待支付");
            // The first remaining-time text is shown at once, and the runnable takes over one
            // second later.
            tvB2.setText("(" + DateUtil.getExtraTimeFM(
                    mDetialBean.getCreatetime()) + "后支付超时)");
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
     * Only state 0 acts. The payment type string picks the helper, and PayUtil also gets
     * ORDERDETAILS_VENUE; a type other than "aliPay" or "weixinPay" leaves the tap without effect.
     */
    public void nextAction(int state) {
        switch (state) {
            case 0:// 待付款
                if ("aliPay".equals(mDetialBean.getPaymentType()))
                    PayUtil.getInstance(mContext).aliPay(mDetialBean,
                            PayUtil.ORDERDETAILS_VENUE);
                else if ("weixinPay".equals(mDetialBean.getPaymentType()))
                    WXPayUtil.getInstance(mContext).wxPay(mDetialBean);
                break;

        }
    }

    /**
     * 停止计时
     */
    private void StopHndler() {
        // The null check on tvB2 matters on the logged-out path, where onDestroy runs but
        // initViews never bound the views.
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
     * the row shows the timed-out text, tvB2 is cleared and the row stops taking clicks, without a
     * new request.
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
