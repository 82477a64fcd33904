/*
 * Shows a paged list of one card's usage records, fetched for the card id passed in the intent.
 * Pull-to-refresh goes back to page one and empties the list, and scrolling until the footer row
 * is on screen asks for the next page. Every reply is appended to the shared list, and the whole
 * list is handed to the adapter. The reply callbacks keep the footer text, hasMore and pageNo in
 * step, and a failed next page steps pageNo back.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.CardRecordListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.CardRecordBean;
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

public class CardRecordActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ListView listView;
    private CardRecordListAdapter mAdapter;
    /**
     * All records loaded so far across pages, in arrival order; the adapter is always given this
     * whole list, never a single page.
     */
    private List<CardRecordBean> list;
    private View footView;
    private TextView foot_text;
    private ProgressBar foot_par;
    /**
     * Adapter position of the last visible row; the footer sits at position list.size(), so
     * equality means the footer is on screen.
     */
    private int lastVisibleIndex;
    private SZTitleBar titleBar;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * One-based number of the page most recently requested.
     */
    private int pageNo = 1;
    /**
     * Cleared once the loaded count reaches the server's totalCount; after that, reaching the
     * footer only shows the no-more text.
     */
    private boolean hasMore = true;
    // A next-page request is on its way; no other is started until its reply comes.
    private boolean isLoading = false;
    private String mCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_group);
        mCardId = getIntent().getStringExtra("cardId");
        list = new ArrayList<CardRecordBean>();
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.fg_second_listview);
        mAdapter = new CardRecordListAdapter(mContext);
        listView.setAdapter(mAdapter);
        // The footer row holds the loading spinner and the status text, and takes the position one
        // past the last record.
        footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        initTitleBar();
        initPulltoRefesh();
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("记录");
        titleBar.setLeftClickFinish(this);

    }

    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so dragging down
                // inside the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * The old records are dropped before the request, so the reply fills an empty list instead of
     * being appended to the earlier pages.
     */
    private void refresh() {
        pageNo = 1;
        list.clear();
        loadData();
    }

    /**
     * Requests page pageNo for mCardId; the callbacks below are attached to the inherited response
     * handler just before posting.
     */
    public void loadData() {
        String actionID = "mobileAppUser/myCardUseHistory";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNo", "" + pageNo);
        // A missing cardId extra is sent as the text null, because concatenating null with a
        // string gives that word.
        paramsMap.put("cardId", "" + mCardId);
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

            @Override
            public void onGetDate(Object data, int totalCount) {
                isLoading = false;
                List<CardRecordBean> dataList = HttpUtil.getResultBeans(data, CardRecordBean.class);
                list.addAll(dataList);
                // Example: with totalCount 25 and 10 records per page, the list holds 10, 20, then
                // 25, and only the third reply marks the end.
                if (list.size() >= totalCount) {
                    hasMore = false;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                } else {
                    hasMore = true;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                mAdapter.setData(list);
                // Called on every outcome so the refresh header never stays open.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onLoadFailed() {
                isLoading = false;
                // A failed next page is asked again on the next scroll.
                if (pageNo > 1) {
                    // Undoes the increment made in onScrollStateChanged; page one is never stepped
                    // back, since refresh always resets to it.
                    pageNo--;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                isLoading = false;
                // An invalid token closes this screen.
                finish();
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            lastVisibleIndex = view.getLastVisiblePosition();
            // Needs no request in flight, at least one record, and the footer as the last visible
            // row. Example: with 10 records the footer is position 10, so a last visible position
            // of 10 starts page 2.
            if (!isLoading && list.size() > 0 && list.size() == lastVisibleIndex) {
                if (hasMore) {
                    pageNo++;
                    // Set before posting, so further idle events during the request are ignored.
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
        // Kept current while scrolling; onScrollStateChanged reads the real value again when
        // scrolling stops.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
