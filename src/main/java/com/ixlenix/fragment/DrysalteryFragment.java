/*
 * Shows a paged list of DrysalteryBean items fetched from homeApi/getInteractNews, with
 * pull-to-refresh and load-more when the list reaches its bottom. loadData posts the current
 * pageNo, and its listener appends each page to modelList and then hands the list to the adapter.
 * refresh clears the list and resets pageNo to 1. Reaching the footer while idle raises pageNo and
 * sets isLoading. The footer row tells whether more pages exist, and isLoading keeps a
 * pull-to-refresh from starting during a next-page load.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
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
import com.ixlenix.adapter.DrysalteryListAdapter;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.DrysalteryBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.JumpUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrysalteryFragment extends BaseFragment implements AbsListView.OnScrollListener{

    private SZTitleBar titleBar;
    private DrysalteryListAdapter adapter;
    private ListView listView;
    private View mMainView;
    private PtrClassicFrameLayout mPtrFrame; //下拉加载刷新
    private View footView;
    private TextView foot_text;
    private ProgressBar foot_par;
    /**
     * Position of the last visible row, footer included; onScrollStateChanged compares it with
     * modelList.size() to detect when the footer is showing.
     */
    private int lastVisibleIndex;
    /**
     * Every page loaded so far, in order; only refresh clears it, and the adapter is handed this
     * list after each response.
     */
    private List<DrysalteryBean> modelList = new ArrayList<DrysalteryBean>();
    /**
     * Page number sent with the next request; it starts at 1, is raised before a next-page load
     * and is lowered again if that load fails.
     */
    private int pageNo = 1;
    /**
     * Set from each response: it becomes false once modelList holds at least the server's total.
     */
    private boolean hasMore = true;
    /**
     * True only while a next-page request started from scrolling is in flight; a refresh does not
     * set it.
     */
    private boolean isLoading = false;
    private TabItem tag;
    @SuppressLint({"NewApi", "ValidFragment"})
    public DrysalteryFragment(TabItem tag){
        this.tag = tag;
    }

    /**
     * No-argument constructor, which Android uses when it recreates the fragment; tag stays null
     * in that case.
     */
    public DrysalteryFragment(){

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.activity_appoint_group,container, false);
        initViews(inflater);
        return mMainView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page once the host activity exists; loadData itself does nothing unless
        // the fragment is added.
        loadData();
    }

    private void initViews(LayoutInflater inflater) {
        this.initTitleBar();
        this.listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
        adapter = new DrysalteryListAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position modelList.size(), so this check ignores taps on it;
                // e.g. with 10 items, position 10 is the footer.
                if (position < modelList.size()) {
                    JumpUtil.CmdJump(modelList.get(position).getCommand(), mContext);
                }
            }
        });
        // The footer is inflated without a parent and added as a footer view, so it is the row
        // right after the last item.
        footView = LayoutInflater.from(mMainView.getContext()).inflate(R.layout.layout_foot_item, null);
        this.foot_par = (ProgressBar)footView.findViewById(R.id.foot_par);
        foot_text = (TextView)footView.findViewById(R.id.foot_text);
        this.listView.addFooterView(footView);
        this.listView.setOnScrollListener(this);
        this.initPulltoRefesh();
    }

    private void initTitleBar(){
        this.titleBar = (SZTitleBar)this.mMainView.findViewById(R.id.titleBar);
        this.titleBar.setVisibility(View.GONE);
    }

    //下拉加载初始化
    private void initPulltoRefesh() {

        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused while a next-page load is running, so a refresh cannot reset
                // pageNo under it. It is also refused unless the list is scrolled to its top.
                return !isLoading && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Pull tuning: the header trails the finger, it must be pulled to 1.2 times its height to
        // trigger, and durations are in milliseconds. The refresh starts on release rather than
        // mid-pull, and the header stays open until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void refresh(){
        // Clearing before the request means the first page replaces the old data instead of being
        // appended to it.
        modelList.clear();
        pageNo=1;
        loadData();
    }
    public void loadData() {
        if (this.isAdded()) {
            String actionID = "homeApi/getInteractNews";
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("pageNo", "" + pageNo);
            // Each call installs a fresh listener on the handler inherited from BaseFragment
            // before posting.
            mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                @Override
                public void onGetDate(Object data, int total) {
                    isLoading = false;
                    // Appends the decoded page, then sets hasMore from the server total: e.g. with
                    // total 25 and pages of 10, sizes 10 and 20 keep hasMore true, and 25 sets it
                    // false.
                    modelList.addAll(HttpUtil.getResultBeans(data, DrysalteryBean.class));
                    if (modelList.size() >= total) {
                        hasMore = false;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("没有更多数据!");
                    } else {
                        hasMore = true;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    adapter.setData(modelList);
                    // Closes the pull-to-refresh header once the data is in the adapter.
                    mPtrFrame.refreshComplete();
                }
                @Override
                public void onLoadFailed() {
                    // A failed next page is asked again on the next scroll.
                    if (isLoading) {
                        // Only a scroll-started load sets isLoading, so only that case undoes its
                        // pageNo++; a failed refresh keeps pageNo at 1.
                        pageNo--;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    isLoading = false;
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onErrorToken() {
                    // A bad-token reply is handled the same way as a failed load.
                    onLoadFailed();
                }
            });
            mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The bottom check runs only once scrolling has settled, not on every scroll step.
        if(scrollState == SCROLL_STATE_IDLE){
            lastVisibleIndex = view.getLastVisiblePosition();
            // The last visible position equals modelList.size() exactly when the footer is the
            // last visible row, e.g. 10 items put the footer at 10. The size check keeps an empty
            // list, whose footer sits at 0, from loading page 2.
            if(modelList.size()>0 && modelList.size() == lastVisibleIndex && !isLoading) {
                if (hasMore) {
                    // pageNo is raised before the call because loadData sends the current pageNo;
                    // onLoadFailed lowers it again.
                    pageNo++;
                    isLoading = true;
                    loadData();
                    this.foot_par.setVisibility(View.VISIBLE);
                    foot_text.setText("正在加载更多数据!");
                } else {
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //计算最后可见条目的索引
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
