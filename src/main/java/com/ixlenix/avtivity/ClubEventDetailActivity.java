/*
 * Shows one club activity and lets the user sign up for it. The activity id from the launching
 * intent drives trainApi/getClubActivityDetail, whose ClubEventBean fills the views and is kept in
 * mCEbean for the sign-up button. Signing up either orders at once for a free activity, or first
 * asks for a pay mode through SelectPayModeWindow. trainApi/orderClubActivity then returns an
 * order number, which is handed to BookEventActivity. Both requests set their own listener on the
 * inherited mAsyncHttpResponseHandler just before posting.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClubEventBean;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.ixlenix.div.MyImageView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SelectPayModeWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler.onGetDateListener;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 俱乐部活动详情;
 */
public class ClubEventDetailActivity extends BaseActivity {
    private SZTitleBar sztitlebar;
    private LinearLayout llMember;
    private TextView tvName, tvTime, tvTimeEnd, tvType, tvDate, tvNumber, tvLimit, tvAmount, tvIntroduce, tvAmountAll, tvLocation;
    private TextView btSignup;
    private MyImageView ivHead;

    /**
     * Null until the detail response is parsed; sign-up taps are ignored while it is null.
     */
    private ClubEventBean mCEbean;
    private String clubActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        clubActivityId = getIntent().getStringExtra("clubActivityId");
        initView();
    }

    private void initView() {
        sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
        sztitlebar.setBottomLineVisibity(View.INVISIBLE);
        sztitlebar.setLeftClickFinish(this);
        sztitlebar.setTitle("活动详情", R.color.white);

        btSignup = findViewById(R.id.btSignup);
        tvName = findViewById(R.id.tvName);
        tvTime = findViewById(R.id.tvTime);
        tvIntroduce = findViewById(R.id.tvIntroduce);
        tvTimeEnd = findViewById(R.id.tvTimeEnd);
        tvAmount = findViewById(R.id.tvAmount);
        tvAmountAll = findViewById(R.id.tvAmountAll);
        tvLimit = findViewById(R.id.tvLimit);
        tvType = findViewById(R.id.tvType);
        tvDate = findViewById(R.id.tvDate);
        tvNumber = findViewById(R.id.tvNumber);
        tvLocation = findViewById(R.id.tvLocation);
        // Clicks are routed to this activity's onClick override, which forwards each one to the
        // base class first.
        btSignup.setOnClickListener(this);
        llMember = findViewById(R.id.llMember);
        ivHead = findViewById(R.id.ivHead);
        getClubActivityDetail();
    }

    private void addMember() {
        llMember.removeAllViews();
        for (int i = 0; i < 10; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_member, null);
            TextView textView = view.findViewById(R.id.tvName);
            textView.setText("名字" + i);
            llMember.addView(view);
        }
    }

    //显示支付窗口
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btSignup:
                if (mCEbean == null) return;
                // An amount of 0 orders straight away with an empty pay mode; any other amount
                // places the order only when the pay-mode window returns a choice.
                if (0 == mCEbean.getClubActivityAmount()) { //free
                    orderVenue("");
                } else {
                    SelectPayModeWindow window = new SelectPayModeWindow(this);
                    window.setMcListener(new SelectPayModeWindow.onRetuenChooseListener() {
                        @Override
                        public void onRetuenChoose(String payMode) {
                            orderVenue(payMode);
                        }
                    });
                    window.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    /**
     * 订单
     */
    private void orderVenue(String paymod) {
        // Sends the activity id and pay mode, where the empty-string prefix turns a null id into
        // the text "null". A response that parses to null is dropped silently; otherwise its order
        // number opens BookEventActivity.
        final String actionID = "trainApi/orderClubActivity";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("clubActivityId", "" + clubActivityId);
        paramsMap.put("payMode", "" + paymod);

        mAsyncHttpResponseHandler.setListener(new onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                VenueOrderDetialBean bean = HttpUtil.getResultBean(data, VenueOrderDetialBean.class);
                if (bean == null) return;
                Intent intent = new Intent(ClubEventDetailActivity.this, BookEventActivity.class);
                intent.putExtra("orderNo", bean.getOrderNo());
                startActivity(intent);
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

    /**
     * 获取详情
     */
    private void getClubActivityDetail() {
        final String actionID = "trainApi/getClubActivityDetail";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("clubActivityId", clubActivityId);

        mAsyncHttpResponseHandler.setListener(new onGetDateListener() {

            @Override
            public void onGetDate(Object data, int totalCount) {
                mCEbean = HttpUtil.getResultBean(data, ClubEventBean.class);
                initViewData(mCEbean);
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onErrorToken() {
            }
        });
        // Sent with postNoWaitDlg, whereas the order request goes through post.
        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    /**
     * Fills the views straight from the bean. Both price lines show the same amount after "¥ ",
     * and a count of 3 with a limit of 20 reads "3" beside "/限20人".
     */
    private void initViewData(ClubEventBean bean) {
        ImageLoaderUtil.loadImg(bean.getClubActivityImg(), ivHead);
        tvName.setText(bean.getClubActivityTitle());
        tvTime.setText(bean.getStartTime() + " 至 " + bean.getEndTime());
        tvDate.setText(bean.getStartTime());
        tvType.setText(bean.getClubActivityTypeName());
        tvLocation.setText(bean.getDetailAddress());
        tvNumber.setText("" + bean.getNownum());
        tvLimit.setText("/限" + bean.getLimitPersonNums() + "人");
        tvAmount.setText("\u00A5 " + bean.getClubActivityAmount());
        tvAmountAll.setText("\u00A5 " + bean.getClubActivityAmount());
        tvIntroduce.setText(bean.getClubActivityDesc());


        tvTimeEnd.setText("离报名截止: ");
        String etime = bean.getEndTime();
        String stopsign = bean.getCutOffTime();
        // When DateUtil.compareCurrentDateTime accepts the cut-off time, the label shows the
        // remaining time from getExtraTime. Otherwise the countdown is hidden and the sign-up
        // button is disabled, with its text chosen by the same test applied to the end time.
        if (DateUtil.compareCurrentDateTime(stopsign)) {
            tvTimeEnd.setText("离报名截止: " + DateUtil.getExtraTime(stopsign));
        } else {
            tvTimeEnd.setVisibility(View.GONE);
            if (DateUtil.compareCurrentDateTime(etime)) {
                btSignup.setText("报名已结束");
                btSignup.setClickable(false);
            } else {
                btSignup.setText("活动已结束");
                btSignup.setClickable(false);
            }
        }

    }
}
