/*
 * Builds a news page from a list of modules sent by the server, stacking one view per module in a
 * scrolling LinearLayout, and reloads it on pull-down. refresh runs once from onCreate and again
 * on each pull; it empties the old module list and calls loadData, which posts with no parameters
 * through the inherited handler. On success the reply replaces modelList, llParent is cleared, and
 * each module with a known type code gets its view. Every outcome closes the refresh header.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixlenix.R;
import com.ixlenix.banner.BannerRollingPager;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.modelitem.ClassifyView;
import com.ixlenix.modelitem.ClubView;
import com.ixlenix.modelitem.CoachView;
import com.ixlenix.modelitem.PictureView;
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

public class NewsGatherActivity extends BaseActivity{

    private LinearLayout llParent;
    private PtrClassicFrameLayout mPtrFrame;
    ScrollView mScrollView;
    SZTitleBar titleBar;
    // 模块列表List
    List<ModelItem> modelList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsgather);
        modelList = new ArrayList<ModelItem>();
        initTitleBar();
        initViews();
        // The title bar and the pull frame must be set up first, because the reply's callbacks use
        // llParent and mPtrFrame.
        refresh();
    }

    private void initViews(){
        llParent=(LinearLayout)findViewById(R.id.ll_parent);
        mScrollView = (ScrollView) findViewById(R.id.scr_main);
        initPulltoRefesh();
    }

    private void initTitleBar() {
        titleBar = (SZTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("新闻");
        titleBar.setLeftClickFinish(this);
    }

    private void refresh() {
        // A response with null data leaves modelList null.
        if (modelList != null) {
            modelList.clear();
        }
        loadData();
    }
    public void loadData() {
        String actionID = "mobileAppUser/getTabContent";
        Map<String, String> paramsMap = new HashMap<String, String>();
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                    @Override
                    public void onGetDate(Object data, int totalCount) {
                        modelList = HttpUtil.getResultBeans(data, ModelItem.class);
                        // Old module views are removed before the reply is checked, so an empty or
                        // null result leaves the page blank instead of showing old content.
                        llParent.removeAllViews();
                        if(modelList == null || modelList.size() == 0){
                            mPtrFrame.refreshComplete();
                            return;
                        }
                        // Each module's type picks its view: "11" banner, "12" classify, "13"
                        // coach, "14" club, "15" picture. Any other type gets no view. For
                        // example, modules typed "11", "99" and "15" give two views, in that
                        // order.
                        for (int i = 0; i < modelList.size(); i++) {
                            ModelItem bean = modelList.get(i);
                            if ("11".equals(bean.getType())) {
                                BannerRollingPager banner = new BannerRollingPager(NewsGatherActivity.this.mContext);
                                banner.setWhitebottomVISIBLE();
                                banner.setBannerList(bean.getModuleChild());
                                llParent.addView(banner);
                            }else if ("14".equals(bean.getType())) {
                                ClubView clubView = new ClubView(NewsGatherActivity.this.mContext);
                                clubView.setDate(bean);
                                llParent.addView(clubView);
                            }else if ("12".equals(bean.getType())) {
                                ClassifyView classifyView = new ClassifyView(NewsGatherActivity.this.mContext);
                                classifyView.setDates(bean.getModuleChild());
                                llParent.addView(classifyView);
                            }else if ("13".equals(bean.getType())) {
                                CoachView coachView = new CoachView(NewsGatherActivity.this.mContext);
                                coachView.setDate(bean);
                                llParent.addView(coachView);
                            }else if ("15".equals(bean.getType())) {
                                PictureView pictureview = new PictureView(NewsGatherActivity.this.mContext);
                                pictureview.setDate(bean);
                                llParent.addView(pictureview);
                            }
                        }
                        mPtrFrame.refreshComplete();
                    }

                    // On failure or a token error only the header is closed, and the views from
                    // the last successful load stay on screen.
                    @Override
                    public void onLoadFailed() {
                        mPtrFrame.refreshComplete();

                    }

                    @Override
                    public void onErrorToken() {
                        mPtrFrame.refreshComplete();
                    }
                }

        );
        mHttpUtil.post(actionID, paramsMap,
                mAsyncHttpResponseHandler);
    }
    private void initPulltoRefesh(){
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when mScrollView is at its top. Pulling lower down the
                // page just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // The header drags more slowly than the finger and must pass 1.2 times its height. It
        // triggers on release rather than during the pull and stays visible until refreshComplete.
        // The two close animations take 200 ms and 500 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
}
