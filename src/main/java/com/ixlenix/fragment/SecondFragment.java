/*
 * Shows a paged list of matches filtered by location, programme and level, with pull-to-refresh,
 * scroll-to-bottom paging and a detail web page for each row. onActivityCreated reads the saved
 * filter groups, wires three picker dialogs and calls refresh(), which resets to page 1, sends a
 * system-settings request and then the match-list request. Each list request posts the page number
 * and a comma-joined filter string, appends the results to matchList and updates the footer text.
 * pageNo, hasMore and isLoading are shared by the scroll listener, the pull handler and the
 * response callbacks, and the shared response handler gets a new listener before each list
 * request.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.adapter.MatchListAdapter;
import com.ixlenix.avtivity.SearchActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.FilterItem;
import com.ixlenix.bean.FilterListItem;
import com.ixlenix.bean.MatchBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.dlg.ListDialog;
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

public class SecondFragment extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * Tab whose name titles the bar; set by the one-argument constructor or restored in onCreate.
     */
    TabItem tag;

    /**
     * Filter groups read from preferences; index 0 feeds the location picker, 1 the programme
     * picker and 2 the level picker, and it may be null.
     */
    private List<FilterListItem> filterList;
    ArrayList<FilterItem> prolist;
    ArrayList<FilterItem> loclist;
    private SZTitleBar titleBar;
    private ListView listView;
    private View mMainView;

    private MatchListAdapter adapter;
    /**
     * Static reference set to whichever instance last reached onActivityCreated; nothing in this
     * class clears it.
     */
    public static SecondFragment instance = null;

    /**
     * Last visible adapter position, overwritten by onScroll and again when scrolling stops.
     */
    private int lastVisibleIndex;
    private View footView;
    private ProgressBar foot_par;
    private TextView foot_text;
    ArrayList<FilterItem> levelList;
    private TextView tvLocation;
    private TextView tvProgame;
    private TextView tvType;
    private LinearLayout llDown;
    private LinearLayout llLocation;
    private LinearLayout llProgame;
    private LinearLayout llType;

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * One-based page number: reset to 1 by refresh, raised by the scroll listener and lowered
     * again when a scroll-triggered page fails.
     */
    private int pageNo = 1;
    /**
     * Each code starts as "0", so the first request sends the filter string "0,0,0".
     */
    private String mLocationCode = "0";
    private String mProgameCode = "0";
    private String mlevelCode = "0";
    private List<MatchBean> matchList;
    /**
     * Becomes false once the loaded count reaches the server's total, which stops scroll paging
     * until the next refresh.
     */
    private boolean hasMore = true;
    /**
     * True only while a scroll-triggered page is in flight; refresh and filter changes never set
     * it.
     */
    private boolean isLoading = false;

    public SecondFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public SecondFragment(TabItem tab) {
        super();
        tag = tab;
        keepTab(tab);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves tag null, so the tab saved with keepTab is taken back
        // here before initTitleBar reads its name.
        if (tag == null) {
            tag = keptTab();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_second, container, false);
        initViews(inflater);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        // The list is later indexed by position, and a null result is tolerated by both
        // setFilterView and getFilter.
        filterList = SharedPreferencesUtil.getFilterList(mContext);
        // Must exist before refresh() clears it and before any item click or scroll callback reads
        // its size.
        matchList = new ArrayList<MatchBean>();
        setFilterView();
        refresh();
    }

    private void initViews(LayoutInflater inflater) {
        listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
        initTitleBar();
        initFilterView();
        initPulltoRefesh();

        adapter = new MatchListAdapter(getActivity(), new MatchListAdapter.CollectOnClickListener() {
            @Override
            public void refreshData() {
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // The footer goes in after the match rows, so it always sits at position matchList.size();
        // the click guard and the paging check depend on this.
        footView = inflater.inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        listView.addFooterView(footView);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Excludes the footer row: with 10 matches the footer is position 10 and tapping
                // it does nothing.
                if (position < matchList.size()) {
                    Intent it = new Intent(mContext, WebSiteActivity.class);
                    String token = SharedPreferencesUtil.getString(mContext, "token", "");
                    // An empty stored token is replaced with the literal word "token", so the last
                    // path segment of the detail URL is never empty.
                    if ("".equals(token)) {
                        token = "token";
                    }
                    // The match id and the token are appended as path segments, and the result is
                    // passed to the web screen under key_web_url.
                    it.putExtra("key_web_url", "http://app.example:8080/ApiServer/matchApi/getMatchAbout/" + matchList.get(position).getMatchId() + "/" + token);
                    mContext.startActivity(it);
                }
            }

        });

    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
        titleBar.setTitle(tag.getName());

        titleBar.setLeftClickFinish(getActivity());
        titleBar.setRightButton(R.mipmap.search3, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(getActivity(), SearchActivity.class);
                // The search screen is opened with initChoices set to 0.
                i.putExtra("initChoices", 0);
                startActivity(i);
            }
        });

    }

    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused while a page is loading, so a refresh cannot reset pageNo and
                // clear the list in the middle of a page request.
                return !isLoading && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });
        // The pull must reach 1.2 times the header height to trigger; with setPullToRefresh(false)
        // it fires on release, and the header stays until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initFilterView() {
        llDown = (LinearLayout) mMainView.findViewById(R.id.llDown);
        tvLocation = (TextView) mMainView.findViewById(R.id.tvTitleLoction);
        tvProgame = (TextView) mMainView.findViewById(R.id.tvPrograme);
        tvType = (TextView) mMainView.findViewById(R.id.tvType);
        llLocation = (LinearLayout) mMainView.findViewById(R.id.llLocation);
        llProgame = (LinearLayout) mMainView.findViewById(R.id.llProgame);
        llType = (LinearLayout) mMainView.findViewById(R.id.llType);
    }

    private void setFilterView() {
        // Labels are set only when all three groups exist; otherwise the layout's default texts
        // remain.
        if (filterList != null && filterList.size() > 2) {
            tvLocation.setText(filterList.get(0).getFilterName());
            tvProgame.setText(filterList.get(1).getFilterName());
            tvType.setText(filterList.get(2).getFilterName());
        }
        // getFilter returns null when the group is missing, and the click handler then returns
        // without showing a dialog.
        loclist = getFilter(0);
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loclist == null || loclist.size() == 0) return;
                ListDialog ad = new ListDialog(mContext, loclist, new ListDialog.OnChooseBack() {
                    @Override
                    public void OnItemClick(FilterItem item) {
                        // Location is a two-step choice: the first pick's value only drives a
                        // sub-area request, and the code is set from the second dialog.
                        getArea(item.getValue());
                    }
                });
                ad.show();
            }
        });

        prolist = getFilter(1);
        llProgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prolist == null || prolist.size() == 0) return;
                ListDialog ad = new ListDialog(mContext, prolist, new ListDialog.OnChooseBack() {
                    @Override
                    public void OnItemClick(FilterItem item) {
                        // A programme pick stores its value, updates the label and reloads from
                        // page 1 with the new filter string.
                        mProgameCode = item.getValue();
                        tvProgame.setText(item.getName());
                        refresh();
                    }
                });
                ad.show();
            }
        });

        levelList = getFilter(2);
        llType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelList == null || levelList.size() == 0) return;
                ListDialog ad = new ListDialog(mContext, levelList, new ListDialog.OnChooseBack() {
                    @Override
                    public void OnItemClick(FilterItem item) {
                        // A level pick works the same way for the third filter code.
                        mlevelCode = item.getValue();
                        tvType.setText(item.getName());
                        refresh();
                    }
                });
                ad.show();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private ArrayList<FilterItem> getFilter(int pos) {
        if (filterList == null || filterList.size() <= pos) return null;
        // Unchecked raw cast: the stored filter values are assumed to hold FilterItem elements,
        // and any other element type fails only where it is used.
        return (ArrayList) filterList.get(pos).getFilterValue();
    }

    /**
     * 获取地点数据
     */
    private void getArea(String areaId) {
        String actionID = "mobileAppUser/getArea";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // String concatenation turns a null value into the text "null" rather than omitting the
        // parameter.
        paramsMap.put("areaId", "" + areaId);
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onGetDate(Object data, int totalCount) {
                ArrayList<FilterItem> list = (ArrayList) HttpUtil.getResultBeans(data, FilterItem.class);
                // A null or empty sub-area result shows no dialog and leaves the location code
                // unchanged.
                if (list != null && list.size() > 0) {
                    ListDialog ad = new ListDialog(mContext, list, new ListDialog.OnChooseBack() {
                        @Override
                        public void OnItemClick(FilterItem item) {
                            // The sub-area's areaId, not its value, becomes the location code, and
                            // its name becomes the label.
                            mLocationCode = item.getAreaId() + "";
                            tvLocation.setText(item.getName());
                            refresh();
                        }
                    });
                    ad.show();
                }
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onErrorToken() {

            }
        });
        mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Page and list are reset before the request, so the first page's results replace the old
        // rows instead of adding to them.
        pageNo = 1;
        matchList.clear();
        loadDataSS();
    }

    /**
     * 加载数据
     */
    public void loadDataSS() {
        // Both requests are asynchronous; the settings request is sent first but its reply may
        // arrive before or after the list reply.
        getSystemSetting();
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // No request is made when the fragment is not attached to an activity, for example when a
        // late refresh reaches it after detachment.
        if (!isAdded()) return;
        String actionID = "matchApi/getMatchList";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pageNo", pageNo + "");
        // The three codes are joined in the fixed order location, programme, level; location 12,
        // programme 0 and level 3 give "12,0,3".
        paramsMap.put("filters", mLocationCode + "," + mProgameCode + "," + mlevelCode);
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                isLoading = false;
                // Results are appended, so later pages extend the list and refresh() must clear it
                // to start over.
                matchList.addAll(HttpUtil.getResultBeans(data, MatchBean.class));
                adapter.setData(matchList);
                // With a total of 35, page 1 with 20 rows leaves hasMore true; page 2 with 15 more
                // brings the count to 35 and stops paging.
                if (matchList.size() >= totalCount) {
                    hasMore = false;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                } else {
                    hasMore = true;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                // The pull header is closed in every outcome, whether the request came from a
                // pull, a filter change or a scroll.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onLoadFailed() {
                // A failed next page is asked again on the next scroll.
                if (isLoading) {
                    pageNo--;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                isLoading = false;
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                // A token error is handled like any other failure.
                onLoadFailed();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    /**
     * 获取系统配置
     */
    private void getSystemSetting() {
        String actionID = "mobileAppUser/getSystemSettings";
        Map<String, String> paramsMap = new HashMap<String, String>();
        MyAsyncHttpResponseHandler ownHandler = new MyAsyncHttpResponseHandler(mContext); // its own: loadData() replaces the shared one's listener
        ownHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // The settings payload is saved as a JSON string under key_system_setting; nothing
                // here reads it back.
                SharedPreferencesUtil.setString(mContext, "key_system_setting",
                        JSON.toJSONString(data));
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {

            }
        });
        mHttpUtil.post(actionID, paramsMap, ownHandler);
    }

    /**
     * 刷新
     */
    public void loadDataFilters(String filter) {
        // Same reset as refresh(), but without the settings request, and the filter string comes
        // from the caller.
        pageNo = 1;
        matchList.clear();
        loadData(filter);
    }

    /**
     * 加载数据
     */
    public void loadData(String filter) {
        if (!isAdded()) return;
        String actionID = "matchApi/getMatchList";
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The caller's filter string is sent as given; the three stored codes and their labels
        // stay unchanged.
        paramsMap.put("filters", filter);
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
                // A failed next page is asked again on the next scroll.
                if (isLoading) {
                    pageNo--;
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("上滑加载更多数据!");
                }
                isLoading = false;
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onErrorToken() {
                onLoadFailed();
            }
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The list's own last visible position replaces the value computed in onScroll.
            lastVisibleIndex = view.getLastVisiblePosition();
            // With N matches the footer is position N, so equality means the footer is on screen;
            // with 20 rows a last visible position of 20 requests page 2, and an empty list never
            // pages.
            if (matchList.size() > 0 && matchList.size() == lastVisibleIndex && !isLoading) {
                if (hasMore) {
                    // The page is raised and isLoading is set before the request, so the failure
                    // callback can tell this was a page load and step pageNo back.
                    pageNo += 1;
                    isLoading = true;
                    loadData();
                    foot_par.setVisibility(View.VISIBLE);
                    foot_text.setText("正在加载更多数据!");
                } else {
                    // When the server total has been reached, scrolling to the footer only
                    // restates that no more data exists.
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");

                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible row, including the footer.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
