/*
 * Shows a paged, pull-to-refresh list of clubs from the trainApi/getSearchList search for one
 * keyword, and opens a club's detail screen when a row is tapped. onActivityCreated creates the
 * backing list and fetches page 1. A pull resets to page 1, and stopping the scroll with the
 * footer in view asks for the next page; both go through loadData, whose callback appends the
 * results and sets the footer text from the server's total. pageNo, hasMore and isLoading are
 * shared by the scroll listener, the refresh handler and the response callbacks. isLoading is set
 * only for a next-page request, which lets the failure callback undo the page increment.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.AppointGroupListAdapter_2;
import com.ixlenix.avtivity.ClubDetail3_0Activity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.ClubBean;
import com.ixlenix.bean.TabItem;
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

public class GroupsSearchFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private View mMainView;
    private SZTitleBar titleBar;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView listView;
    private List<ClubBean> list;
    private AppointGroupListAdapter_2 adapter;
    private View footView;
    private int lastVisibleIndex;
    private ProgressBar foot_par;
    private TextView foot_text;
    /**
     * Sent unchanged as the type parameter of every search request.
     */
    private String type = "30";

    private int pageNo = 1;
    /**
     * Keyword used by the search until the keyword constructor or onCreate replaces it.
     */
    private String keyWord = "篮球大联盟";
    /**
     * Becomes false once the fetched rows reach the server's total, and then a scroll to the
     * footer asks for nothing more.
     */
    private boolean hasMore = true;
    /**
     * True only between a scroll-triggered page request and its reply; while true it blocks both
     * pull-to-refresh and a second page request.
     */
    private boolean isLoading = false;
    private TabItem tag;
    /**
     * When the system recreates a fragment it uses the no-arg constructor. tag is then lost; a
     * custom keyWord is kept in the arguments and read back in onCreate.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public GroupsSearchFragment(TabItem tag){
        this.tag=tag;
    }
    public GroupsSearchFragment(){

    }
    @SuppressLint("ValidFragment")
    public GroupsSearchFragment(String keyWord) {
        this.keyWord=keyWord;
        keepKeyWord(keyWord);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so loadData uses whatever keptKeyWord returns for the current
        // field value: the constructor's keyword or the built-in default.
        keyWord = keptKeyWord(keyWord);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_appoint_group, container, false);
        initViews(inflater);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created here, before the first request, so the callbacks and the click guard
        // need this step to have run; each call drops earlier results.
        list = new ArrayList<>();
        loadData();
    }

    private void initViews(LayoutInflater inflater) {
        initTitleBar();
        listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
        adapter = new AppointGroupListAdapter_2(inflater.getContext());
        listView.setAdapter(adapter);
        footView = LayoutInflater.from(mMainView.getContext()).inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        // The footer takes adapter position list.size(), which is how both the click guard and the
        // scroll check recognise it.
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击底部加载提示时不跳转
                if (position >= list.size()) {
                    return;
                }
                Intent it=new Intent(mContext, ClubDetail3_0Activity.class);
                // The id is passed as a string built by concatenation.
                it.putExtra("clubId",""+list.get(position).getClubId());
                startActivity(it);
            }
        });
        initPulltoRefesh();
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
        titleBar.setVisibility(View.GONE);
    }
    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh while the list is scrolled to its top and no next page is loading.
                return !isLoading && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        // The pull must go past 1.2 times the header height. With pull-to-refresh off, the refresh
        // starts on release rather than as soon as that point is passed. The header then stays
        // shown until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    private void refresh() {
        // Clearing before the request makes the page-1 reply replace earlier results instead of
        // adding to them.
        list.clear();
        pageNo = 1;
        loadData();
    }

    public void loadData() {
        // A fragment that is not attached sends no request, so its callbacks never touch views
        // that are gone.
        if(isAdded()){
            String actionID = "trainApi/getSearchList";
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("pageNo", ""+pageNo);
            paramsMap.put("type", ""+ type);
            paramsMap.put("keyWord", ""+ keyWord);
            // The shared handler's listener is replaced on each call, so replies are handled by
            // the listener set most recently.
            mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                @Override
                public void onGetDate(Object data,int totalCount) {
                    isLoading = false;
                    List<ClubBean> dataList = HttpUtil.getResultBeans(data, ClubBean.class);
                    list.addAll(dataList);
                    // For example, if the server reports 25 and the list now holds 25, hasMore
                    // turns false and the footer reports no more data.
                    if (list.size() >= totalCount) {
                        hasMore = false;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("没有更多数据!");
                    } else {
                        hasMore = true;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    adapter.setData(list);
                    // Closes the pull header once a reply arrives.
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onLoadFailed() {
                    // A failed next page is asked again on the next scroll.
                    if (isLoading) {
                        // Undoes the page increment made by the scroll listener. A failed page-1
                        // request leaves pageNo at 1 because isLoading is false there.
                        pageNo--;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    isLoading = false;
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onErrorToken() {
                    // A token error is handled like any other failed load.
                    onLoadFailed();
                }
            });
            mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            lastVisibleIndex = view.getLastVisiblePosition();
            // The last visible position equals list.size() only when the footer is the last
            // visible row. For example, 10 clubs fill positions 0–9 and the footer is at 10, so a
            // scroll that stops with position 10 visible requests page 2. The size check keeps an
            // empty list, whose footer sits at 0, from paging.
            if (list.size() > 0 && list.size() == lastVisibleIndex && !isLoading) {
                if (hasMore) {
                    pageNo++;
                    isLoading = true;
                    loadData();
                    // The footer spinner is shown after the request has been sent; the callbacks
                    // hide it again.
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
        // The idle check reads the position from the view again, so the decision to page does not
        // rely on this value.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
