/*
 * Lets the user book hour slots at one venue. It loads the venue's projects, shows project and
 * date tabs above a grid of places and hours, and keeps a list of chosen slots with a running
 * total. Every onResume resets the tabs and the selection and loads the venue again; the venue
 * reply builds the project tabs and requests the grid for the current project and date. The grid
 * calls onChoose and onUnChoose, which enforce the selection rules. Submit sends the chosen slot
 * ids with a pay mode to create an order, then opens the booking screen with the order number.
 */
package com.ixlenix.avtivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.DateBean;
import com.ixlenix.bean.PDPDetailBean;
import com.ixlenix.bean.VenueDetailBean;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.ixlenix.bean.VenuePHitemBean;
import com.ixlenix.bean.VenueProjectBean;
import com.ixlenix.div.BottomTableItemClick;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.SelectPayModeWindow;
import com.ixlenix.div.SlideableHeadTablet;
import com.ixlenix.div.SlideableHeadTablet_Date;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.WeekDateUnit;
import com.ixlenix.volitantlistview.ARightAdapter;
import com.ixlenix.volitantlistview.VolitantListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSiteActivity extends BaseActivity implements ARightAdapter.OnchooseListener {
    /**
     * The most slots one order may hold; onChoose refuses more once this many are chosen.
     */
    private static int MAXCHOOSE = 4;
    private SZTitleBar titleBar;
    private SlideableHeadTablet shtProject;
    private SlideableHeadTablet_Date shtdDate;
    private VolitantListView vListview;

    private LinearLayout llhlist;
    private LinearLayout llChoosed;

    private LinearLayout llShowup;
    private TextView tvSubmit;

    /**
     * Index into dateList of the selected date tab; mPjChoosed is the matching index into
     * mProjectList.
     */
    private int mDateChoosed;
    private int mPjChoosed;
    private int mVenueId;
    /**
     * Venue reply; its business start and end hours bound every grid request.
     */
    private VenueDetailBean mInfoBean;
    private List<VenueProjectBean> mProjectList;
    private List<DateBean> dateList;

    /**
     * Latest grid reply, kept so the grid can be redrawn after the selection changes.
     */
    private PDPDetailBean mDetailbean;

    /**
     * Chosen slots; onChoose keeps them on one date and project, and no longer than MAXCHOOSE.
     */
    private List<VenuePHitemBean> mChooseList = new ArrayList<VenuePHitemBean>();
    private float mTotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_site);
        mVenueId = getIntent().getIntExtra("VenueId", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        netWork();
    }

    /**
     * Runs on every resume. The indexes go back to the first tabs and the old selection is cleared
     * before the venue is loaded again. initDateWeek fills dateList right after the request is
     * posted, and refeshPDSiteData reads dateList when the reply arrives.
     */
    private void netWork() {
        mPjChoosed = 0;
        mDateChoosed = 0;
        clearChoosed();
        getVenueBaseInfo();
        initDateWeek();
    }

    private void initView() {
        initTitleBar();
        shtProject = (SlideableHeadTablet) findViewById(R.id.shtProject);
        shtProject.setIconvisibility(View.GONE);
        shtdDate = (SlideableHeadTablet_Date) findViewById(R.id.shtdDate);
        llhlist = (LinearLayout) findViewById(R.id.llhlist);
        llChoosed = (LinearLayout) findViewById(R.id.llChoosed);
        llShowup = (LinearLayout) findViewById(R.id.llShowup);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        // Placeholder grid, replaced whenever a project is chosen.
        vListview = new VolitantListView(this, this);
        llhlist.removeAllViews();
        llhlist.addView(vListview);
    }

    private void getVenueBaseInfo() {
        String actionID = "trainApi/clickVenueDetail";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // getIntExtra gives 0 when the VenueId extra is missing; then no request is made and the
        // screen stays empty.
        if (mVenueId != 0) {
            paramsMap.put("venueId", "" + mVenueId);
            mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

                @Override
                public void onGetDate(Object data, int totalCount) {
                    mInfoBean = HttpUtil.getResultBean(data, VenueDetailBean.class);
                    if (mInfoBean != null) {
                        initProjectDateVenue(mInfoBean);
                    }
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
    }

    public void initProjectDateVenue(VenueDetailBean bean) {
        mProjectList = bean.getVenueProjects();
        // With no projects there is nothing to pick, so the grid is emptied and both tab rows are
        // hidden.
        if (mProjectList != null && mProjectList.size() > 0) {
            initShtProject(mProjectList);
            shtdDate.setVisibility(View.VISIBLE);
            shtProject.setVisibility(View.VISIBLE);
            refeshPDSite();
        } else {
            llhlist.removeAllViews();
            shtdDate.setVisibility(View.GONE);
            shtProject.setVisibility(View.GONE);
        }
    }

    /** 初始化项目选项 */
    private void initShtProject(List<VenueProjectBean> projectList) {
        shtProject.setmSize(3);
        shtProject.setDateForProject(projectList);
        shtProject.setListener(new BottomTableItemClick() {

            @Override
            public void onItemClick(int index) {
                mPjChoosed = index;
                refeshPDSite();
            }
        });
    }

    /** 重置listview */
    private void refeshPDSite() {
        // A project change builds a new grid view, while a date change only reloads data into the
        // current one.
        vListview = null;
        vListview = new VolitantListView(this, this);
        llhlist.removeAllViews();
        llhlist.addView(vListview);

        refeshPDSiteData();
    }

    private void refeshPDSiteData() {
        if (mProjectList != null && mProjectList.size() > 0) {
            // Both indexes must lie within their lists; netWork resets them to 0.
            String date = dateList.get(mDateChoosed).getDate();
            String projectCode = mProjectList.get(mPjChoosed).getProjectCode();
            getVenueAllPlaceInfo(projectCode, date);
        }
    }

    /** 将项目和时间联合查询 */
    private void getVenueAllPlaceInfo(String pjCode, String pDate) {
        String actionID = "trainApi/getVenueAllPlaceInfo";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("venueId", "" + mVenueId);
        paramsMap.put("projectCode", "" + pjCode);
        paramsMap.put("placeDate", "" + pDate);
        // Needs mInfoBean, so this is reached only after the venue reply.
        paramsMap.put("placeStartHour", "" + mInfoBean.getBussinessStartHour());
        paramsMap.put("placeEndHour", "" + mInfoBean.getBussinessEndHour());
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

            @Override
            public void onGetDate(Object data, int totalCount) {
                mDetailbean = HttpUtil.getResultBean(data, PDPDetailBean.class);
                // The grid gets a copy of the selection list and cannot change mChooseList itself;
                // changes come back through onChoose and onUnChoose.
                vListview.setData(mDetailbean, new ArrayList<VenuePHitemBean>(mChooseList));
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

    /** 初始化日期 */
    private void initDateWeek() {
        // Dates come from WeekDateUnit, and index 0 is the one a reset selects.
        dateList = WeekDateUnit.getWeekDate();
        shtdDate.setmSize(4);
        shtdDate.setDate(dateList);
        shtdDate.setListener(new BottomTableItemClick() {

            @Override
            public void onItemClick(int index) {
                mDateChoosed = index;
                refeshPDSiteData();
            }
        });
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("选择场次", R.color.white);
        titleBar.setLeftClickFinish(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.tvSubmit: {
            // 去支付的逻辑
            final String sId = getChoosedIdString();
            if (TextUtils.isEmpty(sId)) {
                showToast("请先选择场地");
                break;
            }
            SelectPayModeWindow window = new SelectPayModeWindow(this);
            window.setMcListener(new SelectPayModeWindow.onRetuenChooseListener() {

                @Override
                public void onRetuenChoose(String payMode) {
                    // The order is placed only after the user picks a pay mode in the window.
                    orderVenue(sId, payMode);
                }
            });
            window.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        }
        }
    }

    private void orderVenue(String sId, String paymod) {
        String actionID = "trainApi/orderVenue";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("venueId", "" + mVenueId);
        paramsMap.put("venuePlaceHourIds", "" + sId);
        paramsMap.put("payMode", "" + paymod);
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

            @Override
            public void onGetDate(Object data, int totalCount) {
                VenueOrderDetialBean bean = HttpUtil.getResultBean(data, VenueOrderDetialBean.class);
                // A reply with no order data leaves the user on this screen.
                if (bean == null) return;
                Intent intent = new Intent(ChooseSiteActivity.this, BookSiteActivity.class);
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

    private String getChoosedIdString() {
        String sId = "";
        for (int i = 0; i < mChooseList.size(); i++) {
            // Example: ids 12, 15 and 20 build 12,15,20, and the trailing comma is cut below; an
            // empty selection stays an empty string.
            sId = sId + mChooseList.get(i).getVenuePlaceHourId() + ",";
        }
        if (!TextUtils.isEmpty(sId)) {
            sId = sId.substring(0, sId.length() - 1); // 去掉最后一个","
        }
        return sId;
    }

    private boolean isFullChoose() {
        return mChooseList.size() >= MAXCHOOSE;
    }

    @Override
    public boolean onChoose(final VenuePHitemBean bean) {
        // True only when the slot is added at once; the dialog path returns false and, if
        // confirmed, redraws the grid itself.
        boolean result = false;
        if (bean != null) {
            // The order of checks matters: a slot too close in time is refused before the date and
            // project rule or the limit is checked.
            if (isTimeOut(bean.getPlaceDate(), bean.getPlaceHour())) {
                showToast("该场地需提前2小时预定");
            } else if (!isOneProjectDate(bean)) {
                new AlertDialog.Builder(mContext).setTitle("  不是同一个项目日期下的场地,确认将清空以前所选.").setView(null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Confirming replaces the whole selection with this one slot and
                                // pushes it to the grid, because the false return does not mark
                                // it.
                                clearChoosed();
                                mChooseList.add(bean);
                                RefreshChoosed();
                                vListview.setData(mDetailbean, new ArrayList<VenuePHitemBean>(mChooseList));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
            } else if (isFullChoose()) {
                showToast("最多能选择" + MAXCHOOSE + "个场地");
            } else {
                mChooseList.add(bean);
                RefreshChoosed();
                result = true;
            }
        }
        return result;
    }

    private boolean isTimeOut(String date, int hour) {
        boolean timeOut = false;
        // Only today's slots can be too late; other dates always pass. Example: if
        // DateUtil.getHour gives 14, hour 16 gives 2 and is refused, and hour 17 gives 3 and is
        // allowed; earlier hours give negative values and are refused too.
        if (date.equals(WeekDateUnit.getTodate())) {
            int now = DateUtil.getHour();
            if ((hour - now) <= 2) {
                timeOut = true;
            }
        }
        return timeOut;
    }

    private boolean isOneProjectDate(VenuePHitemBean bean) {
        boolean sameProject = true;
        // An empty selection accepts any slot. Otherwise the slot must match the first chosen
        // slot's date and project id, which every other chosen slot already shares.
        if (mChooseList.size() > 0) {
            VenuePHitemBean oldbean = mChooseList.get(0);
            if (!bean.getPlaceDate().equals(oldbean.getPlaceDate()) || bean.getVenueProjectId() != (oldbean.getVenueProjectId())) {
                sameProject = false;
            }
        }
        return sameProject;
    }

    @Override
    public boolean onUnChoose(VenuePHitemBean bean) {
        boolean result = false;
        if (bean != null && !mChooseList.isEmpty()) {
            // Matching is by venuePlaceHourId, so a different bean object for the same slot is
            // still removed; if no slot matches, the result is false.
            if (remove(bean.getVenuePlaceHourId())) {
                RefreshChoosed();
                result = true;
            }
        }
        return result;
    }

    private boolean remove(int id) {
        boolean removed = false;
        for (int i = 0; i < mChooseList.size(); i++) {
            // The loop stops at the first match, so it never steps over an index shifted by the
            // removal.
            if (id == mChooseList.get(i).getVenuePlaceHourId()) {
                mChooseList.remove(i);
                removed = true;
                break;
            }
        }
        return removed;
    }

    private void clearChoosed() {
        mChooseList.clear();
        llChoosed.removeAllViews();
        // Also shows llShowup, the view for an empty selection.
        tvSubmit.setText("总价：0   去支付");
        llShowup.setVisibility(View.VISIBLE);
    }

    private void RefreshChoosed() {
        llChoosed.removeAllViews();
        // The total is rebuilt from zero on every change, and after each addition it is passed
        // through formatDouble2f and parsed back to a float. Example: prices 30.5 and 40 give
        // 30.5, then 70.5.
        mTotalPrice = 0.00f;
        for (int i = 0; i < mChooseList.size(); i++) {
            VenuePHitemBean bean = mChooseList.get(i);
            mTotalPrice += bean.getPlacePrice();
            mTotalPrice = Float.parseFloat(FunctionUtil.formatDouble2f(mTotalPrice));
            llChoosed.addView(beanToView(bean));
        }
        tvSubmit.setText("总价：" + mTotalPrice + "   去支付");
        if (mChooseList.isEmpty()) {
            llShowup.setVisibility(View.VISIBLE);
        } else {
            llShowup.setVisibility(View.GONE);
        }
    }

    private View beanToView(VenuePHitemBean bean) {
        // The date and project shown come from the current tab indexes, not from the bean.
        String date = dateList.get(mDateChoosed).getDatetext();
        String projectName = mProjectList.get(mPjChoosed).getProjectName();
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_choosed_item, null);
        TextView tvTop1 = (TextView) view.findViewById(R.id.tvTop1);
        tvTop1.setText(date + "");
        TextView tvTop2 = (TextView) view.findViewById(R.id.tvTop2);
        int hour = bean.getPlaceHour();
        // Each slot covers one hour: hour 9 shows as 9:00~10:00.
        tvTop2.setText(hour + ":00~" + (hour + 1) + ":00");
        TextView tvBottom1 = (TextView) view.findViewById(R.id.tvBottom1);
        tvBottom1.setText(bean.getPlaceName() + "");
        TextView tvBottom2 = (TextView) view.findViewById(R.id.tvBottom2);
        tvBottom2.setText(projectName + "");
        return view;
    }
}
