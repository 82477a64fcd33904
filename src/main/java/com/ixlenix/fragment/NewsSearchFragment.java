/*
 * Shows paged search results for a keyword, with pull-down refresh and load-more at the footer.
 * loadData posts pageNo, the fixed type and the keyword to the search action. Each response
 * appends its HotNews beans to modelList, sets hasMore by comparing the list size with totalCount,
 * updates the footer and hands the whole list to the adapter. Refresh restarts at page 1 on an
 * emptied list, while resting on the footer advances pageNo under the isLoading flag. That flag
 * also blocks refresh and lets a failed page be undone. The constructor's keyword is handed to
 * keepKeyWord, and onCreate replaces keyWord with what keptKeyWord returns.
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
import com.ixlenix.adapter.NewsListAdapter;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.HotNews;
import com.ixlenix.bean.TabItem;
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

public class NewsSearchFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private View mMainView;
    private SZTitleBar titleBar;
    private ListView listView;
    private NewsListAdapter adapter;
    private TabItem tag;
    private List<HotNews> modelList =new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    private View footView;//上拉加载更多布局
    private int lastVisibleIndex;
    private ProgressBar foot_par;
    private TextView foot_text;
    private int pageNo=1;
    /**
     * Sent unchanged as the type parameter of every search request.
     */
    private String type="41";
    private boolean hasMore=true;
    private boolean isLoading=false;
    /**
     * Null after the no-argument or TabItem constructor unless keptKeyWord supplies one. It is
     * sent as text, so a null goes out as the word null.
     */
    private String keyWord;
    public NewsSearchFragment(){

    }
    @SuppressLint({"NewApi", "ValidFragment"})
    public NewsSearchFragment(TabItem tag){
        this.tag=tag;
    }

    @SuppressLint("ValidFragment")
    public NewsSearchFragment(String keyWord) {
        this.keyWord=keyWord;
        // Passed on as well as assigned, because the field alone would not survive the fragment
        // being re-created.
        keepKeyWord(keyWord);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back when the system re-creates the fragment with the no-argument constructor.
        keyWord = keptKeyWord(keyWord);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_appoint_group, container, false);
        initViews(inflater);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested once the host activity exists. Later requests come from
        // refresh or scrolling.
        loadData();
    }



    /**
     * 设置数据源
     */
    private void initViews(LayoutInflater inflater) {
        initTitleBar();
        listView= (ListView) mMainView.findViewById(R.id.fg_second_listview);
        adapter=new NewsListAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or beyond modelList.size() are the footer, so clicks there open nothing.
                if (position < modelList.size()) {
                    Intent it = new Intent(mContext, WebSiteActivity.class);
                    String token = SharedPreferencesUtil.getString(mContext, "token", "");
                    // An empty saved token is replaced by a placeholder so the URL's last path
                    // segment is never empty.
                    if ("".equals(token)) {
                        token = "token";
                    }
                    it.putExtra("key_web_url",
                            "http://news.example:8080/ApiServer/matchApi/matchNewsClick/" + modelList.get(position).getMatchNewsId() + "/" + token);
                    mContext.startActivity(it);
                }
            }
        });

        // The footer shows load-more progress and status. Added as a list row, it takes position
        // modelList.size().
        footView = LayoutInflater.from(mMainView.getContext()).inflate(R.layout.layout_foot_item, null);
        foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
        foot_text = (TextView) footView.findViewById(R.id.foot_text);
        listView.addFooterView(footView);//添加底部栏
        listView.setOnScrollListener(this);//设置滑动监听
        initPulltoRefesh();
    }

    private void initTitleBar() {
        titleBar= (SZTitleBar) mMainView.findViewById(R.id.titleBar);
        titleBar.setVisibility(View.GONE);
    }

    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // isLoading is checked first, so no pull-down can clear the list and reset pageNo
                // while a next page is in flight.
                return !isLoading&&PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        // The header must be pulled past 1.2 times its height and released to refresh, finger
        // travel is damped by 1.7, and the header stays visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * 刷新
     */
    private void refresh(){
        // Emptying modelList first makes page 1 of the response the whole list, not an append to
        // old results.
        modelList.clear();
        pageNo=1;
        loadData();
    }


    //请求数据
    public void loadData(){
        // Nothing is sent while the fragment is not attached to an activity.
        if(isAdded()){
            final String actionID="trainApi/getSearchList";
            Map<String,String>paramsMap=new HashMap<>();
            paramsMap.put("pageNo", ""+pageNo);
            paramsMap.put("type", ""+type);
            // String concatenation turns each value into text, so a null keyWord is sent as
            // "null".
            paramsMap.put("keyWord", ""+keyWord);
            mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                @Override
                public void onGetDate(Object data, int totalCount) {
                    isLoading=false;
                    // Unlike a parser fed a wrapper's data field, this passes the response object
                    // itself straight to getResultBeans.
                    modelList.addAll(HttpUtil.getResultBeans(data, HotNews.class));
                    // Example: with totalCount 30 and pages of 10, hasMore stays true after 10 and
                    // 20 items and turns false at 30, when the footer shows that there is no more
                    // data.
                    if(modelList.size()>=totalCount){
                        hasMore=false;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("没有更多数据!");
                    }else{
                        hasMore=true;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    adapter.setData(modelList);
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onLoadFailed() {
                    // A failed next page is asked again on the next scroll.
                    if(isLoading) {
                        pageNo--;
                        foot_par.setVisibility(View.GONE);
                        foot_text.setText("上滑加载更多数据!");
                    }
                    // When a refresh fails, isLoading was already false, so pageNo stays at 1 and
                    // the list stays empty until the next pull.
                    isLoading=false;
                    mPtrFrame.refreshComplete();
                }

                @Override
                public void onErrorToken() {
                    // Token errors go through the same path as failed loads.
                    onLoadFailed();
                }
            });
            mHttpUtil.post(actionID,paramsMap,mAsyncHttpResponseHandler);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            lastVisibleIndex = view.getLastVisiblePosition();
            // The footer is the last row, so the last visible position equals modelList.size()
            // exactly when the footer is on screen; for example, 10 items put it at position 10.
            if ((modelList.size() > 0) && modelList.size() == lastVisibleIndex&&!isLoading) {
                if (hasMore){
                    // pageNo and isLoading change before the call so the request carries the next
                    // page and a repeated idle event is ignored.
                    pageNo++;
                    isLoading=true;
                    loadData();
                    foot_par.setVisibility(View.VISIBLE);
                    foot_text.setText("正在加载更多数据!");
                }else{
                    // With no more pages, stopping at the footer only shows the no-more-data text
                    // again.
                    foot_par.setVisibility(View.GONE);
                    foot_text.setText("没有更多数据!");
                }
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //当滚动时：因为列表项目总数不计算底部栏，所以最后一条item = 第一条可见item + 总可见列表项目数量 - 1.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

}
