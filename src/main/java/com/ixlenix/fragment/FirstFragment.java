/*
 * Builds a tab page whose content is a vertical stack of module views chosen by the server. The
 * page is tied to a TabItem, and that item's token is posted to "mobileAppUser/getTabContent". On
 * each successful response the stack is cleared and rebuilt: the code picks one view per ModelItem
 * by its type string and appends it to llParent. Views are bound in onCreateView, and the first
 * load runs in onActivityCreated. A pull-to-refresh frame wrapped around the scroll view repeats
 * the same load, and every outcome of the request closes the refresh header.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixlenix.R;
import com.ixlenix.avtivity.SearchActivity;
import com.ixlenix.banner.BannerRollingPager;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.modelitem.ButtonView;
import com.ixlenix.modelitem.ClassView;
import com.ixlenix.modelitem.ClassifyView;
import com.ixlenix.modelitem.ClubView;
import com.ixlenix.modelitem.CoachView;
import com.ixlenix.modelitem.CoachView2;
import com.ixlenix.modelitem.PictureView;
import com.ixlenix.modelitem.StarClubView;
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

public class FirstFragment extends BaseFragment {

    private View mMainView;
    /**
     * Replaced by the parsed result of each successful response; it can be null or empty after
     * parsing, and both cases are handled in the callback.
     */
    List<ModelItem> modelList=new ArrayList<>();
    /**
     * Receives one child view per recognised module, in server order; the callback empties it
     * before adding anything.
     */
    private LinearLayout llParent;
    ClassifyView classifyView;
    ScrollView mScrollView;
    SZTitleBar titleBar;
    private PtrClassicFrameLayout mPtrFrame;
    public FirstFragment() {
    }
    /**
     * Its token is sent as "tabTk", so it must be non-null by the time loadData runs.
     */
    TabItem tag;
    @SuppressLint({"NewApi", "ValidFragment"})
    public FirstFragment( TabItem tag) {
        this.tag = tag;
        keepTab(tag);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null tag here means the no-argument constructor built this instance, so the tab is
        // recovered from what keepTab stored.
        if (tag == null) {
            tag = keptTab();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_first, container, false);
        initViews(inflater);
        return mMainView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        classifyView = new ClassifyView(getActivity());
        // Runs after onCreateView, so llParent and mPtrFrame are already bound when the response
        // callback uses them.
        loadData();
    }

    private void initViews(LayoutInflater inflater) {
        llParent=(LinearLayout) mMainView.findViewById(R.id.ll_parent);
        mScrollView = (ScrollView) mMainView.findViewById(R.id.scr_main);
        initTitleBar();
        initPulltoRefesh();

    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) mMainView.findViewById(R.id.titlebar);
        titleBar.setTitleBarBgColor(Color.TRANSPARENT);
        titleBar.setTitle("", R.color.white);
        // Opens SearchActivity with the extra "initChoices" set to 0.
        titleBar.setRightButton(R.mipmap.search2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getActivity(), SearchActivity.class);
                i.putExtra("initChoices", 0);
                startActivity(i);
            }
        });
        titleBar.hideLeftSide();
    }
    private void initPulltoRefesh() {
        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when mScrollView cannot scroll further up, so ordinary
                // scrolling inside the page does not trigger a reload.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Resistance 1.7 makes the header move slower than the finger, and a ratio of 1.2 means it
        // must be pulled to 1.2 times its height before a refresh fires.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts when the user lets go past the threshold
        // rather than during the pull, and the header stays visible until refreshComplete is
        // called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void refresh(){
        loadData();
    }

    public void loadData() {
        // Skips the request when the fragment is not attached, since the callback uses mContext
        // and the views.
        if (isAdded()) {
            String actionID = "mobileAppUser/getTabContent";
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("tabTk", tag.getTk());
            // The shared handler gets a new listener on every call, so only the latest load's
            // callbacks are active.
            mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                @Override
                public void onGetDate(Object data, int totalCount) {
                    modelList= HttpUtil.getResultBeans(data, ModelItem.class);
                    // Clearing happens before the empty check, so an empty or unparsable response
                    // leaves the page blank instead of showing old modules.
                    llParent.removeAllViews();
                    if (modelList==null||modelList.size()==0){
                        mPtrFrame.refreshComplete();
                        return;
                    }
                    // Types are compared as strings. Any type not listed below adds no view and is
                    // skipped without error.
                    for (int i=0;i<modelList.size();i++) {
                        ModelItem bean = modelList.get(i);
                        // For example, a list with types "11", "99", "36" yields a banner followed
                        // by a StarClubView, and the "99" item is dropped.
                        if ("11".equals(bean.getType())) {
                            BannerRollingPager banner = new BannerRollingPager(mContext);
                            banner.setWhitebottomVISIBLE();
                            banner.setBannerList(bean.getModuleChild());
                            banner.setAD_H2W_RATIO(375.0f);
                            llParent.addView(banner);
                        }else if ("14".equals(bean.getType())) {
                            ClubView clubView=new ClubView(mContext);
                            clubView.setDate(bean);
                            llParent.addView(clubView);
                        }else if ("12".equals(bean.getType())) {
                            ClassifyView classifyView=new ClassifyView(mContext);
                            classifyView.setDates(bean.getModuleChild());
                            llParent.addView(classifyView);
                        }else if ("13".equals(bean.getType())) {
                            CoachView coachView=new CoachView(mContext);
                            coachView.setDate(bean);
                            llParent.addView(coachView);
                        }else if ("15".equals(bean.getType())) {
                            PictureView pictureview=new PictureView(mContext);
                            pictureview.setDate(bean);
                            llParent.addView(pictureview);
                        } else if ("35".equals(bean.getType())){
                            ClassView classView=new ClassView(mContext);
                            classView.setDate(bean);
                            llParent.addView(classView);
                        }else if ("33".equals(bean.getType())) {
                            ClassifyView classifyView=new ClassifyView(mContext);
                            classifyView.setDates(bean.getModuleChild());
                            llParent.addView(classifyView);
                        }else if ("34".equals(bean.getType())) {
                            CoachView2 coachView=new CoachView2(mContext);
                            coachView.setDate(bean);
                            llParent.addView(coachView);
                        }else if ("32".equals(bean.getType())) {
                            // The button view is added without any data from the bean.
                            ButtonView buttonView=new ButtonView(mContext);
                            llParent.addView(buttonView);
                        }else if ("37".equals(bean.getType())){
                            ClassView classView=new ClassView(mContext);
                            classView.setDate(bean);
                            llParent.addView(classView);
                        }else if ("36".equals(bean.getType())) {
                            StarClubView view=new StarClubView(mContext);
                            view.setDate(bean);
                            llParent.addView(view);
                        }
                    }
                    // A fragment the system recreated has no listener.
                    if (mLoadingEnd != null) mLoadingEnd.FragmentLoadingEndSuccess();
                    // Closes the header only after every module has been added.
                    mPtrFrame.refreshComplete();
                }
                @Override
                public void onLoadFailed() {
                    // Failure and token-error paths only close the header, so the modules already
                    // shown stay on screen.
                    mPtrFrame.refreshComplete();
                }
                @Override
                public void onErrorToken() {
                    mPtrFrame.refreshComplete();
                }
            });
            mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
        }
    }

}
