/*
 * Lists coaches page by page, sending type "10" and the current pageNo to the server. Each reply
 * is appended to list and compared with the server's totalCount to decide whether more pages
 * exist, and the footer row shows a progress bar or a status text to match. Pull-to-refresh resets
 * to page 1 and clears the list. Scrolling to rest on the footer asks for the next page, and
 * isLoading makes sure only one next-page request runs at a time. Tapping a coach row opens its
 * detail screen with the teacherId.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.AppointCoachListAdapter_2;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.CoachBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约教练列表
 */
public class AppointCoachActivity extends BaseActivity  implements AbsListView.OnScrollListener{
    ListView listView;
    SZTitleBar titleBar;
    private PtrClassicFrameLayout mPtrFrame;
    private AppointCoachListAdapter_2 adapter;

    private int lastVisibleIndex;
    private View footView;
    private ProgressBar foot_par;
    private TextView foot_text;
    /**
     * Page of the current or last request, starting at 1. It is raised before a next-page request
     * and lowered again if that request fails.
     */
    private int pageNo=1;
    private String type="10";
    List<CoachBean> list;
    /**
     * Set from each reply; becomes false once list holds at least totalCount items.
     */
    private boolean hasMore = true;
    // A next-page request is on its way; no other is started until its reply comes.
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_group);
        list=new ArrayList<>();
        initViews();
        loadData();
    }
    private void initViews() {
        listView = (ListView) findViewById(R.id.fg_second_listview);
        adapter=new AppointCoachListAdapter_2(mContext);
        listView.setAdapter(adapter);

        footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position list.size(), so this check keeps a footer tap
                // from reading past the end of the list.
                if(position<list.size()){
                    Intent it = new Intent(mContext, CoachDeatilActivity.class);
                    it.putExtra("teacherId",""+list.get(position).getTeacherId());
                    startActivity(it);
                }

            }
        });

        initTitleBar();
        initPulltoRefesh();
    }
    private void initTitleBar() {
        titleBar=(SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("教练");
        titleBar.setLeftClickFinish(this);
        titleBar.setRightButton(R.mipmap.search3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(AppointCoachActivity.this,SearchActivity.class);
                i.putExtra("initChoices",1);
                startActivity(i);
            }
        });
    }



    private void initPulltoRefesh() {
        mPtrFrame= (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // The pull must reach 1.2 times the header height against a resistance of 1.7. With
        // pull-to-refresh off, the refresh fires on release rather than while pulling. The close
        // durations are in milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        //keep header when refresh
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void refresh(){
        pageNo=1;
        // The list is emptied before the request so the first page's reply replaces the old rows
        // instead of following them.
        list.clear();
        loadData();
    }

    public void loadData () {
        String actionID = "trainApi/getSearchList";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", ""+pageNo);
        paramsMap.put("type", ""+type);
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                isLoading = false;
                List<CoachBean> dataList = HttpUtil.getResultBeans(data, CoachBean.class);
                list.addAll(dataList);
                // With totalCount 25, after replies holding 10, 10 and 5 items list.size() reaches
                // 25. hasMore then turns false and the footer shows the end text.
                if (list.size() >= totalCount) {
                    hasMore = false;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                } else {
                    hasMore = true;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                // The adapter gets the same list object that later pages append to.
                adapter.setData(list);
                // Called after every reply, whether it came from a refresh or a next-page request.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onLoadFailed() {
                isLoading = false;
                // A failed next page is asked again on the next scroll.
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


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            lastVisibleIndex = view.getLastVisiblePosition();
            // With 10 coaches at positions 0 to 9, the footer is at 10. A last visible position of
            // 10 then equals list.size(), which means the footer is on screen. An empty list never
            // triggers paging.
            if (!isLoading && list.size() > 0 && list.size() == lastVisibleIndex) {
                if (hasMore) {
                    // pageNo is raised before loadData so the request carries the new page.
                    pageNo++;
                    isLoading = true;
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
        // Kept current while scrolling. Once scrolling stops, onScrollStateChanged reads the
        // list's own last visible position again.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
