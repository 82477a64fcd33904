/*
 * Shows a paged list of matches fetched from the server with the current filter string. Pulling
 * down reloads page one, and scrolling to the footer appends the next page. refresh and
 * loadDataFilters reset pageNo and clear matchList, then a load method posts the request. Its
 * listener appends results to matchList, hands them to the adapter, and sets hasMore by comparing
 * the list size with the server total. isLoading and hasMore gate the scroll trigger. Tapping a
 * row opens a web page built from that match's id and the stored token.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.adapter.MatchListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.FilterListItem;
import com.ixlenix.bean.MatchBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.SharedPreferencesUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事列表页面
 */
public class RaceviewActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Set in onCreate to the most recently created instance; being static, it outlives that
     * activity until another instance replaces it.
     */
    public static RaceviewActivity instance;
    private ListView listView;
    private LinearLayout llLocation;
    private LinearLayout llProgame;
    private LinearLayout llType;
    private TextView tvLocation;
    private TextView tvProgame;
    private TextView tvType;

    private SZTitleBar titleBar;
    private List<MatchBean> matchList;
    private PtrClassicFrameLayout mPtrFrame;

    private LinearLayout llDown;
    // 底部加载更多的条
    private View footView;
    private ProgressBar foot_par;
    private TextView foot_text;

    /**
     * One-based page number sent as pageNo; reset to 1 by refresh and loadDataFilters, raised by
     * the scroll trigger and stepped back when a next-page request fails.
     */
    private int pageNo = 1;
    /**
     * Last visible adapter position, which counts the footer row.
     */
    private int lastVisibleIndex;
    /**
     * Sent as the filters parameter; the default holds three comma-separated values and is
     * replaced in onCreate.
     */
    private String mFilters="0,0,0";
    private String mTitle = "赛事";


    private List<FilterListItem> filterList;
    private MatchListAdapter adapter;


    /**
     * 是否还有跟多数据
     */
    private boolean hasMore = true;
    /**
     * 下一页请求中，回复到达前不再请求
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_second);
        instance=this;

        // Both defaults are overwritten by the launching intent's extras, and getStringExtra gives
        // null when an extra is absent.
        mFilters=getIntent().getStringExtra("filters");
        mTitle=getIntent().getStringExtra("title");

        initTitleBar();
        initViews();


        // The first load goes through refresh so that matchList exists before the click and scroll
        // listeners read it.
        refresh();

    }


    private void initViews() {

        listView = (ListView) findViewById(R.id.fg_second_listview);
        initTitleBar();
        initFilterView();
        initPulltoRefesh();

        // listView 适配器
        adapter = new MatchListAdapter(this, null);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(RaceviewActivity.this);

        // 底部加载更多
        footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        // The footer occupies adapter position matchList.size(), which the click guard and the
        // scroll trigger both rely on.
        listView.addFooterView(footView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Positions at or past the list size belong to the footer, so tapping the
                // load-more row does nothing.
                if (position < matchList.size()) {
                    Intent it = new Intent(mContext, WebSiteActivity.class);
                    String token=SharedPreferencesUtil.getString(mContext,"token","");
                    // With no stored token a fixed literal segment is used, so the URL keeps the
                    // same number of path segments.
                    if ("".equals(token)){
                        token="token";
                    }
                    it.putExtra("key_web_url", "http://app.example:8080/MsSportApiServer/matchApi/getMatchAbout/" + matchList.get(position).getMatchId()+"/"+token);
                    mContext.startActivity(it);
                }
            }
        });
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftClickFinish(this);
        titleBar.setTitle(mTitle);
    }





    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is at its top, so pulling down mid-list
                // scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });

        // Triggering a refresh takes pull resistance 1.7 and a pull of 1.2 times the header
        // height. The close animations take 200 ms and 500 ms. With pull-to-refresh off, the
        // refresh starts on release, and the header stays visible until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    private void initFilterView() {
        llDown = (LinearLayout) findViewById(R.id.llDown);
        llDown.setVisibility(View.GONE);

        tvLocation = (TextView) findViewById(R.id.tvTitleLoction);
        tvProgame = (TextView) findViewById(R.id.tvPrograme);
        tvType = (TextView) findViewById(R.id.tvType);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
        llProgame = (LinearLayout) findViewById(R.id.llProgame);
        llType = (LinearLayout) findViewById(R.id.llType);
    }


    public void refresh() {

        // Starts again from page one; the same list instance is created once and then emptied
        // before each reload.
        pageNo = 1;

        if (matchList == null) {
            matchList = new ArrayList<MatchBean>();
        }
        matchList.clear();
        loadDataSS();
    }

    public void loadDataSS() {
        loadData();
    }


    public void loadData() {
        String actionID = "matchApi/getMatchList";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("filters", mFilters);
        paramsMap.put("pageNo", pageNo + "");
        // setListener runs before every post, so the listener from the most recent load call is
        // the one installed on the shared handler.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                isLoading = false;
                // Appends rather than replaces, so callers must clear matchList when starting
                // again from page one.
                matchList.addAll(HttpUtil.getResultBeans(data, MatchBean.class));
                adapter.setData(matchList);
                // Example: if totalCount is 25 and each page returns ten, the sizes go 10, 20, 25.
                // After the third page, 25 >= 25, so hasMore turns false and the footer says there
                // is no more data.
                if (matchList.size() >= totalCount) {
                    hasMore = false;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                } else {
                    hasMore = true;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                mPtrFrame.refreshComplete();

            }

            @Override
            public void onLoadFailed() {
                isLoading = false;
                // 下一页失败时页码退回，再次上滑时重新请求该页
                if (pageNo > 1) {
                    pageNo--;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                isLoading = false;
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }


    private void getSystemSetting() {
        String actionID = "mobileAppUser/getSystemSettings";
        Map<String, String> paramsMap = new HashMap<String, String>();
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {

                SharedPreferencesUtil.setString(mContext, "key_system_setting", JSON.toJSONString(data));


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
     * Requires matchList to exist already, which onCreate's refresh ensures. It stores the filters
     * so that later pages fetched by scrolling through loadData() send the same value.
     */
    public void loadDataFilters(String filters) {
        mFilters = filters;
        pageNo = 1;
        matchList.clear();
        loadData(filters);
    }

    /**
     * Same request and success handling as loadData(), but it sends the given filters. On failure
     * it only clears isLoading and ends the refresh header.
     */
    public void loadData(String filters) {
        String actionID = "matchApi/getMatchList";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("filters", filters);
        paramsMap.put("pageNo", pageNo + "");
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                isLoading = false;
                matchList.addAll(HttpUtil.getResultBeans(data, MatchBean.class));
                adapter.setData(matchList);
                if (matchList.size() >= totalCount) {
                    hasMore = false;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                } else {
                    hasMore = true;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onLoadFailed() {
                isLoading = false;
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                isLoading = false;
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling stops, re-reading the last visible position from the view.
        // Example: ten matches at positions 0 to 9 put the footer at 10; when position 10 is the
        // last one visible, page 2 is requested.
        if (scrollState == SCROLL_STATE_IDLE) {
            lastVisibleIndex = view.getLastVisiblePosition();

            // isLoading keeps a second request from starting before the reply arrives. The size
            // check keeps an empty list, whose footer sits at 0, from counting as a trigger.
            if (!isLoading && matchList.size() > 0 && matchList.size() == lastVisibleIndex) {
                if (hasMore) {
                    pageNo++;
                    isLoading = true;
                    // pageNo is raised before loadData reads it; onLoadFailed lowers it again so
                    // the same page is requested next time.
                    loadData();
                    foot_par.setVisibility(View.VISIBLE);
                    foot_text.setText("正在加载更多数据!");
                } else {
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //firstVisibleItem表示在当前屏幕显示的第一个listItem在整个listView的位置（下标从0开始）
        //visibleItemCount表示在现在屏幕能见到的ListItem(部分显示的ListItem也算)总数
        //totalItemCount表示ListView的ListItem总数
        //lastVisibleIndex表示在现在屏幕能见到的最后一个的ListItem(部分显示的ListItem也算)的位置
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
