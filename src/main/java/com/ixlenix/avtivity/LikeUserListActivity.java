/*
 * Shows a paged list of the users who liked one interaction, whose id comes from the "interactId"
 * intent extra. loadData posts the id and pageNo, and its listener appends the returned beans to
 * mList, sets the footer text from totalCount, hands mList to the adapter and closes the refresh
 * header. Pull-to-refresh resets to page 1 and clears the list first. Stopping the scroll with the
 * footer visible advances pageNo and asks for the next page. isLoading and hasMore decide whether
 * that happens.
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
import com.ixlenix.adapter.LikeUserListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.LikeUserBean;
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
 * 赞的用户的列表
 *
 */
public class LikeUserListActivity extends BaseActivity implements AbsListView.OnScrollListener{
    private List<LikeUserBean> mList;
    /**
     * Pages start at 1; refresh sets it back to 1, and scrolling raises it before each next-page
     * request.
     */
    private int pageNo = 1;
    /**
     * Set after each reply by comparing the rows held with the server's totalCount.
     */
    private boolean hasMore = true;
    // A next-page request is on its way; no other is started until its reply comes.
    private boolean isLoading = false;
    private String mInteractId;
    private LikeUserListAdapter mAdapter;
    private int lastVisibleIndex;//最后的可视项索引
    //底部加载更多控件
    private View footView;
    private TextView foot_text;
    private ProgressBar foot_par;
    private ListView listView;
    private PtrClassicFrameLayout mPtrFrame;

    private SZTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_group);
        mList=new ArrayList<LikeUserBean>();
        // If the extra is missing this is null, and loadData's "" + concatenation then sends the
        // text "null".
        mInteractId=getIntent().getStringExtra("interactId");
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.fg_second_listview);

        mAdapter = new LikeUserListAdapter(mContext);
        listView.setAdapter(mAdapter);
        footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);

        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);

        // The footer is added after the data rows, so its position equals mList.size();
        // onScrollStateChanged relies on this.
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the footer has position mList.size() and is ignored.
                if (position < mList.size()) {
                    Intent it = new Intent(mContext, UserInteractionActivity.class);
                    it.putExtra("userId", "" + mList.get(position).getUserId());
                    startActivity(it);
                }
            }
        });
        initTitleBar();
        initPulltoRefesh();
    }

    private void initTitleBar(){
        titleBar= (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("赞的用户");
        titleBar.setLeftClickFinish(this);
    }

    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With false, the refresh starts when the header is released rather than while it is
        // pulled.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void refresh() {
        pageNo = 1;
        // The list is cleared before the request so that the reply's addAll rebuilds it from page
        // 1 instead of appending to old rows.
        mList.clear();
        loadData();
    }

    public void loadData() {
        String actionID = "homeApi/getInteractPraise";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("interactId", "" + mInteractId);
        paramsMap.put("pageNo", "" + pageNo);
        // The shared handler gets a new listener on each call, so a reply is reported to whichever
        // listener was set last.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                isLoading = false;
                List<LikeUserBean> dataList = HttpUtil.getResultBeans(data, LikeUserBean.class);
                mList.addAll(dataList);
                // For example, with totalCount 25, once mList holds 25 rows hasMore becomes false
                // and the footer says there is no more data.
                if (mList.size() >= totalCount) {
                    hasMore=false;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                } else {
                    hasMore=true;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                mAdapter.setData(mList);
                // Called after every reply, including next-page loads, so an open refresh header
                // is always closed.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onLoadFailed() {
                isLoading = false;
                // A failed next page is asked again on the next scroll.
                if (pageNo > 1) {
                    // A failed page 1 leaves pageNo at 1, so only next-page failures are rolled
                    // back; for example, page 3 falls back to 2 and the next scroll asks for 3
                    // again.
                    pageNo--;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                // Only the loading flag and the refresh header are reset here.
                isLoading = false;
                mPtrFrame.refreshComplete();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Read afresh from the view, so the value left by onScroll is not used here.
            lastVisibleIndex = view.getLastVisiblePosition();
            if (!isLoading && mList.size() > 0) {
                // With 20 rows the footer sits at position 20, so this matches only when the
                // footer is the last visible row.
                if (mList.size() == lastVisibleIndex) {
                    if (hasMore) {
                        pageNo++;
                        // isLoading is set before the request and cleared in every listener
                        // callback, which stops overlapping next-page requests.
                        isLoading = true;
                        LikeUserListActivity.this.loadData();
                        //动态改变状态显示
                        foot_par.setVisibility(View.VISIBLE);
                        foot_text.setText("正在加载更多数据!");
                    }else{
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("没有更多数据!");
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept up to date while scrolling, though onScrollStateChanged overwrites it before
        // reading it.
        lastVisibleIndex = firstVisibleItem + visibleItemCount-1 ;
    }

}
