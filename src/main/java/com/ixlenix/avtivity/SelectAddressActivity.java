/*
 * Builds a location list screen with a footer row holding a progress bar and text, plus
 * pull-to-refresh around the list. Scroll callbacks record the index of the last visible row. A
 * refresh resets pageNo to 1 and calls loadData, which onCreate also calls once after the views
 * are built. The back icon closes the screen, and the hide label shows a toast before closing it.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class SelectAddressActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private ListView listView;
    private EditText etSearchKey;
    private TextView tvHide;
    private ImageView ivBack;
    private int lastVisibleIndex;
    private View footView;
    private ProgressBar foot_par;
    private TextView foot_text;
    private int pageNo = 1;
    private boolean hasMore = true;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lvRecord);
        etSearchKey = (EditText) findViewById(R.id.etSearchKey);
        tvHide = (TextView) findViewById(R.id.tvHide);
        // The activity itself handles clicks through onClick, which first passes them to
        // BaseActivity.
        tvHide.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        // The footer counts as a list row, so it is included in the positions the scroll callbacks
        // report.
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);
        initPulltoRefesh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvHide:
                // Shows the "hide location" toast, then closes the screen like the back button
                // does.
                showToast("隐藏位置");
                finish();
                break;
            default:
                break;
        }
    }

    public void loadData() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // When scrolling stops, takes the adapter position of the last row on screen.
            lastVisibleIndex = view.getLastVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Last visible row during scrolling; with first row 5 and 10 rows visible this gives 14.
        lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
    }

    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, that is, when it is
                // at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Pull resistance 1.7, with release needed past 1.2 times the header height to start a
        // refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Close animation durations are in milliseconds.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // False means the refresh starts on release, not as soon as the threshold is crossed; the
        // header stays visible while refreshing.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void refresh() {
        // Restarts paging from the first page before reloading.
        pageNo = 1;
        loadData();
    }
}
