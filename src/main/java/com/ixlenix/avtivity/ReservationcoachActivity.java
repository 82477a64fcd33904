/*
 * Books lessons for one appointment: it loads the lesson options, lets the user pick a lesson,
 * adjust the lesson count and choose a payment mode, then submits an order. onCreate reads the
 * "appointId" and "type" extras and, only for a logged-in user, builds the views and requests
 * trainApi/getAppointInfo. The response is stored in appintfoBean, and setDate uses it to fill the
 * title, contact fields, lesson grid and pay-mode rows. The selected lesson index, lesson count,
 * minimum count, unit price and pay-mode code sit in fields shared by the click handlers, the grid
 * adapter and orderLession. orderLession posts them to trainApi/orderLession and opens
 * OrderDetailsActivity with the returned order number. For type "20" or "32" the count stays fixed
 * at the lesson minimum and the unit price alone is shown.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.AppointInfoBean;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.bean.OrderItemBean;
import com.ixlenix.bean.PayModeItem;
import com.ixlenix.bean.appintInfoItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationcoachActivity extends BaseActivity {
    private SZTitleBar sztitlebar;
    private TextView tvCoachName, tvCost, tvPeriod;
    private EditText etContacts, etPhoneNumber;
    private ImageView ivCoachHead;
    private Button btnDecrease, btnAdd, btnReservation;
    private GridView gvLesson;

    private String appointId;
    /**
     * The "10" default is overwritten in onCreate by the intent extra, which getStringExtra
     * returns as null when absent.
     */
    private String type = "10";
    /**
     * Code of the selected pay-mode row; set only by choosePayMode and sent as "payMode".
     */
    private String chooseMode;
    /**
     * Current lesson count; the decrease button never takes it below mPeriodMinnum, and
     * initChooseLesson resets both to the chosen lesson's minimum.
     */
    private int mPeriod = 1;
    private int mPeriodMinnum = 1;
    private float mUnitprice = 0.0f;
    /**
     * Index into appintfoBean.getAppintInfo(), not a server id; the grid highlights this position.
     */
    private int mChooseLessonID = 0;

    private AppointInfoBean appintfoBean;
    private gridadapter adapter;
    private ListView lvPayMode;

    /**
     * One entry per pay-mode row, index-aligned with the four id arrays below.
     */
    ArrayList<payModeItemShow> payModeItemShows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservationcoach);
        appointId = getIntent().getStringExtra("appointId");
        type = getIntent().getStringExtra("type");

        // Without a login the screen closes and LoginActivity is started with request code 10; the
        // views and the info request are never set up.
        if (!SharedPreferencesUtil.isLogin(this)) {
            finish();
            Intent i = new Intent();
            i.setClass(this, LoginActivity.class);
            startActivityForResult(i, 10);
        } else {
            initViews();
        }
    }

    private void initViews() {
        sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
        sztitlebar.setLeftClickFinish(this);
        // Placeholder title; setDate replaces it once the info arrives.
        sztitlebar.setTitle("未知", R.color.white);

        tvCoachName = (TextView) findViewById(R.id.tv_coachName);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        tvPeriod = (TextView) findViewById(R.id.tv_period);
        etContacts = (EditText) findViewById(R.id.et_contacts);
        etPhoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
        ivCoachHead = (ImageView) findViewById(R.id.iv_coachHead);
        btnDecrease = (Button) findViewById(R.id.btn_decrease);
        btnDecrease.setOnClickListener(this);
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        btnReservation = (Button) findViewById(R.id.btn_reservation);
        // The reserve button has its own listener, while decrease and add go through the
        // activity's onClick.
        btnReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderLession();
            }
        });

        gvLesson = (GridView) findViewById(R.id.gv_lesson);

        getClassInfo();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_decrease:
                // For type 20 or 32 both buttons only show the fixed count and never change
                // mPeriod.
                if ("20".equals(type) || "32".equals(type)) {
                    showToast("固定的课时数："+mPeriodMinnum);
                } else {
                    // With a minimum of 4, a count of 5 drops to 4, and a count of 4 shows the
                    // minimum toast instead.
                    if (mPeriod > mPeriodMinnum) {
                        mPeriod--;
                        refreshPerioAndPrice();
                    } else {
                        showToast("最低课时数：" + mPeriodMinnum);
                    }
                }
                break;
            case R.id.btn_add:
                if ("20".equals(type) || "32".equals(type)) {
                    showToast("固定的课时数："+mPeriodMinnum);
                } else {
                    // No upper bound is applied when adding.
                    mPeriod++;
                    refreshPerioAndPrice();
                }
                break;
        }
    }

    /*
     * 订单
	 */
    private void orderLession() {
        // Nothing to order until the lesson info has arrived.
        if (appintfoBean == null) {
            return;
        }
        String actionID = "trainApi/orderLession";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Sends the pId of the lesson at the selected grid index.
        paramsMap.put("pId", "" + appintfoBean.getAppintInfo().get(mChooseLessonID).getpId());
        paramsMap.put("type", type);
        // Concatenating with "" turns the EditText contents into a String.
        paramsMap.put("contactName", "" + etContacts.getText());
        paramsMap.put("contactPhone", "" + etPhoneNumber.getText());
        paramsMap.put("lessionsNum", "" + mPeriod);
        paramsMap.put("payMode", chooseMode);

        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object result, int totalCount) {
                // The returned order number and the booking type go to the order details screen,
                // and this screen closes.
                OrderItemBean orderBean = HttpUtil.getResultBean(result, OrderItemBean.class);

                Intent it = new Intent(mContext, OrderDetailsActivity.class);
                it.putExtra("orderNo", orderBean.getOrderNo());
                it.putExtra("type", type);
                startActivity(it);
                finish();
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onErrorToken() {
                ReservationcoachActivity.this.finish();
            }
        });

        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }


	/*
     * 获取信息
	 */
    private void getClassInfo() {
        String actionID = "trainApi/getAppointInfo";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appointId", appointId);
        paramsMap.put("type", type);

        mAsyncHttpResponseHandler
                .setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                    @Override
                    public void onGetDate(Object result, int totalCount) {
                        // Kept in a field because initChooseLesson and orderLession read it later.
                        appintfoBean = HttpUtil.getResultBean(
                                result, AppointInfoBean.class);

                        // A null bean shows an error toast and closes the screen.
                        if (appintfoBean != null) {
                            setDate(appintfoBean);
                        } else {
                            CToast.showToast(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
                            ReservationcoachActivity.this.finish();
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        CToast.showToast(mContext, "onLoadFailed", Toast.LENGTH_SHORT);
                        ReservationcoachActivity.this.finish();
                    }

                    @Override
                    public void onErrorToken() {
                        ReservationcoachActivity.this.finish();
                    }
                });

        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    private void setDate(AppointInfoBean appointInfoBean) {
        String title = appointInfoBean.getTitle();
        // An empty title falls back to the first lesson's title.
        if ("".equals(title)) {
            title = appointInfoBean.getAppintInfo().get(0).getTitle();
        }
        sztitlebar.setTitle(title, R.color.white);

        try {
            // Prefills the contact name and phone from the login info stored as JSON under
            // "key_user_info"; any exception while parsing or reading it is only printed, and the
            // fields stay as they were.
            String s = SharedPreferencesUtil.getString(this, "key_user_info", "");
            LoginInfoBean bean = JSON.parseObject(s, LoginInfoBean.class);
            etContacts.setText("" + bean.getRealname());
            etPhoneNumber.setText("" + bean.getTel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<appintInfoItem> appintInfos = appointInfoBean.getAppintInfo();
        // The coach name, image and grid are filled only when at least one lesson exists; the
        // pay-mode rows are filled in either case.
        if (appintInfos.size() > 0) {
            tvCoachName.setText(appintInfos.get(0).getSubjectName());
            ImageLoaderUtil.loadImg(appintInfos.get(0).getSubjectIcon(), ivCoachHead);

            adapter = new gridadapter(this, appintInfos);
            gvLesson.setAdapter(adapter);
            gvLesson.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gvLesson.setOnItemClickListener(lessonItemClickListener);

            // 重新定义设置 gvLesson 的高度为所有 item 高度之和
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gvLesson.getLayoutParams();
            // Adds the grid's measured height once per further pair of items: 5 items give i = 2
            // and 4, two additions; 2 items give none.
            for (int i = 2; i < adapter.getCount(); i += 2) {// 确保就两排就用 i += 2；
                params.height += gvLesson.getMeasuredHeight();
            }
            gvLesson.setLayoutParams(params);

            // 都初始化完了再选择
            initChooseLesson(0);
        }

        // Shows the pay modes from the same response.
        initPayModeList(appointInfoBean.getPayModes());
    }

    private AdapterView.OnItemClickListener lessonItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Moving the selection resets the count and price to the new lesson's values.
            initChooseLesson(position);// 初始化这节课
            // Redraws the grid so the highlight follows mChooseLessonID.
            adapter.notifyDataSetChanged();// 更新一下状态
        }
    };

    /*
     * grid 选项
     */
    public class gridadapter extends BaseAdapter {
        /**
         * Holds the lesson list passed in by setDate and renders one button per lesson, labelled
         * with its project name.
         */
        private List<appintInfoItem> appintInfos;
        private LayoutInflater inflater;

        public gridadapter(Context context, List<appintInfoItem> items) {
            appintInfos = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return appintInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return appintInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses its stored ViewHolder; only a new row is inflated and tagged.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.reservationcoach_gvlesson_item,
                        null);
                holder.button = (Button) convertView
                        .findViewById(R.id.btn_LessonItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String lessonname = appintInfos.get(position).getProjectName();

            holder.button.setText(lessonname);

            // The button's background is cast to GradientDrawable so its fill color can be changed
            // per state.
            GradientDrawable bgShape = (GradientDrawable) holder.button
                    .getBackground();
            // The selected lesson gets the highlight fill with white text; every other lesson gets
            // the plain fill with black text.
            if (position == mChooseLessonID) {
                bgShape.setColor(Color.parseColor("#43d1fb"));
                holder.button.setTextColor(Color.WHITE);
            } else {
                bgShape.setColor(Color.parseColor("#F8F8FF"));
                holder.button.setTextColor(Color.BLACK);
            }

            return convertView;
        }

        private class ViewHolder {
            Button button;
        }

    }

    public void initChooseLesson(int position) {
        mChooseLessonID = position;
        // Picking a lesson discards any earlier count change: a lesson with minimum 10 sets both
        // the count and the minimum to 10.
        mPeriod = mPeriodMinnum = appintfoBean.getAppintInfo().get(mChooseLessonID).getMinnum();
        mUnitprice = appintfoBean.getAppintInfo().get(mChooseLessonID).getPrice();

        // 根据课时数及课时单价计算总价；
        refreshPerioAndPrice();
    }

    public void refreshPerioAndPrice() {
        tvPeriod.setText("" + mPeriod);

        // A unit price of 150.0 and a count of 3 show "¥450.0"; for type 20 or 32 the display
        // stays "¥150.0".
        float totalPrice = mUnitprice * mPeriod;
        if ("20".equals(type) || "32".equals(type)) {
            tvCost.setText("¥" + mUnitprice);
        } else {
            tvCost.setText("¥" + totalPrice);
        }
    }

    /**
     * Views and code of one pay-mode row in the layout.
     */
    class payModeItemShow {
        public TextView textView;
        public Button button;
        public RelativeLayout relativeLayout;
        public ImageView imageView;
        public String code;
    }

    /**
     * Parallel arrays: index i in all four refers to the same row, and there are two rows.
     */
    int[] rl_paymodes = {R.id.rl_paymode1, R.id.rl_paymode2};
    int[] tv_paymodes = {R.id.tv_paymode1, R.id.tv_paymode2};
    int[] btn_paymodes = {R.id.btn_paymode1, R.id.btn_paymode2};
    int[] iv_paymodes = {R.id.iv_paymode1, R.id.iv_paymode2};

    public void initPayModeList(List<PayModeItem> payModeItems) {
        // The list is rebuilt on each call.
        payModeItemShows = new ArrayList<payModeItemShow>();
        // 初始化多个数据源

        for (int i = 0; i < tv_paymodes.length; i++) {
            payModeItemShow p = new payModeItemShow();

            p.textView = ((TextView) findViewById(tv_paymodes[i]));
            p.button = ((Button) findViewById(btn_paymodes[i]));
            p.relativeLayout = ((RelativeLayout) findViewById(rl_paymodes[i]));
            // Every row starts hidden with code "-1" until a pay mode fills it.
            p.relativeLayout.setVisibility(View.GONE);
            p.imageView = ((ImageView) findViewById(iv_paymodes[i]));
            p.code = "-1";
            payModeItemShows.add(p);
        }

        // 占用任意多少个
        for (int j = 0; j < payModeItems.size(); j++) {
            String paymodename = payModeItems.get(j).getPayModeName();
            payModeItemShows.get(j).textView.setText(paymodename);

            payModeItemShows.get(j).code = payModeItems.get(j).getPayModeCode();
            if ("weixinPay".equals(payModeItemShows.get(j).code)) {
                payModeItemShows.get(j).imageView.setBackgroundResource(R.mipmap.weixin);
            } else {
                payModeItemShows.get(j).imageView.setBackgroundResource(R.mipmap.zhifubao);
            }

            payModeItemShows.get(j).relativeLayout.setVisibility(View.VISIBLE);
            payModeItemShows.get(j).relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's view id is passed on, and choosePayMode maps it back to a row
                    // index.
                    choosePayMode(v.getId());
                }
            });
        }

        // 默认选择第一个
        choosePayMode(rl_paymodes[0]);

    }

    /**
     * Checks the row whose id matches and unchecks the rest, copying that row's code into
     * chooseMode. When the first row has no mode, the default choice sets chooseMode to "-1". An
     * id that matches no row unchecks every row and leaves chooseMode unchanged.
     */
    public void choosePayMode(int vid) {
        for (int i = 0; i < rl_paymodes.length; i++) {
            if (rl_paymodes[i] == vid) {
                findViewById(btn_paymodes[i]).setBackgroundResource(R.mipmap.check);
                chooseMode = payModeItemShows.get(i).code;
            } else {
                findViewById(btn_paymodes[i]).setBackgroundResource(R.mipmap.uncheck);
            }
        }
    }


}
