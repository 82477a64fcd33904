/*
 * Builds a tab page as a vertical stack of module views that the server chooses. The tab comes
 * from the constructor, or after recreation from keptTab() in onCreate. loadData posts the tab's
 * token, and its callback clears llParent and adds one view for each returned ModelItem according
 * to that item's type code. A pull-to-refresh frame around the scroll view calls loadData again,
 * and every callback path ends with refreshComplete so the header closes. The first load runs in
 * onActivityCreated, after onCreateView has bound the views the callback touches.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixlenix.R;
import com.ixlenix.banner.BannerRollingPager;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.ModelItem;
import com.ixlenix.bean.TabItem;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.modelitem.ButtonView;
import com.ixlenix.modelitem.ClassView;
import com.ixlenix.modelitem.ClassifyView;
import com.ixlenix.modelitem.CoachView2;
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

/**
 * 以标签对应的fragment
 */
public class ThirdFragment extends BaseFragment {
	
	private View mMainView;
	private LinearLayout llParent;  //所有banner按钮和分类项的总父容器
	private PtrClassicFrameLayout  mPtrFrame;
	ScrollView  mScrollView;
	List<ModelItem> modelList=new ArrayList<ModelItem>();
	/**
	 * Tab whose token keys the content request; it must be non-null before loadData runs, which
	 * dereferences it.
	 */
	TabItem tag;
	ClassifyView classifyView;
	SZTitleBar titleBar;
	 /**
	  * No-argument constructor used when the fragment is recreated; tag then stays null until
	  * onCreate fills it.
	  */
	 public ThirdFragment() { }

	@SuppressLint({ "NewApi", "ValidFragment" })
	 public ThirdFragment(TabItem tag) {  
		this.tag=tag;
		// Paired with keptTab() in onCreate, which is consulted only when tag is null, as it is
		// after the empty constructor.
		keepTab(tag);
	}  

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tab already given to the other constructor is kept as is.
		if (tag==null) {
			tag=keptTab();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mMainView = inflater.inflate(R.layout.fragment_third, container, false);
		initViews(inflater);
		return mMainView;
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);  
		classifyView= new ClassifyView(getActivity());
		// Runs after onCreateView, so llParent and mPtrFrame are already bound when the response
		// arrives.
		loadData();
	}
	
	private void initViews(LayoutInflater inflater) {
		llParent = (LinearLayout)mMainView.findViewById(R.id.ll_parent); 
		mScrollView = (ScrollView)mMainView.findViewById(R.id.scr_main);
		initPulltoRefesh();
	}
	  
    private void initPulltoRefesh() {
        // 下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the scroll view is at its top; otherwise
                // the gesture scrolls the content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	loadData();
            }
        });
        // The header moves 1/1.7 as far as the finger, and a release must pass 1.2 times the
        // header height to trigger a refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Close animations in milliseconds: 200 to slide back from a pull that did not trigger,
        // 500 to hide the header after refreshComplete.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With false, the refresh starts on release past the threshold rather than while still
        // pulling; the header then stays shown until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    
    private void refresh(){
    	
    }


    /**
	 * 加载数据
	 */
	public void loadData() {
		// Sends nothing while the fragment is not attached, since the callback uses mContext and
		// the views.
		if (isAdded()) {
			String actionID = "mobileAppUser/getTabContent";
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("tabTk", tag.getTk());
			// The listener is set on the shared handler right before each post, so every request
			// installs its own.
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

				@Override
				public void onGetDate(Object obj, int totalCount) {
					modelList= HttpUtil.getResultBeans(obj, ModelItem.class);
					// Cleared before the empty check, so an empty or unparsable response leaves a
					// blank page rather than the previous modules.
					llParent.removeAllViews();//清空父控件的小孩
					if (modelList == null || modelList.size() == 0) {
						mPtrFrame.refreshComplete();
						return;
					} else {
						// Views are appended in list order, and a type code matching no branch
						// adds nothing; types 31, 99, 34 yield a banner and then a coach list.
						for (int i = 0; i < modelList.size(); i++) {
							ModelItem bean = modelList.get(i);
							if("31".equals(bean.getType())){
								BannerRollingPager banner=new BannerRollingPager(mContext);
								banner.setBannerList(bean.getModuleChild());
								banner.setAD_H2W_RATIO(300);
								llParent.addView(banner);
							}
							else if("35".equals(bean.getType())){
								ClassView classView=new ClassView(mContext);
								classView.setDate(bean);
								llParent.addView(classView);
							}
							else if("33".equals(bean.getType())){
								//分类
								ClassifyView classifyView=new ClassifyView(mContext);
								classifyView.setDates(bean.getModuleChild());
								llParent.addView(classifyView);
							}
							else if("34".equals(bean.getType())){
								//教练列表
								CoachView2 coachView=new CoachView2(mContext);
								coachView.setDate(bean);
								llParent.addView(coachView);
							}
							else if("32".equals(bean.getType())){
								//按钮
								ButtonView buttonView=new ButtonView(mContext);
								llParent.addView(buttonView);
							}
							else if("37".equals(bean.getType())){
								// Type 37 builds the same ClassView as type 35.
								ClassView classView=new ClassView(mContext);
								classView.setDate(bean);
								llParent.addView(classView);
							}
							else if("36".equals(bean.getType())){
								//明星俱乐部
								StarClubView starClubView=new StarClubView(mContext);
								starClubView.setDate(bean);
								llParent.addView(starClubView);
							}
							
						}
						// The header closes only after all module views are added.
						mPtrFrame.refreshComplete();
					}
				}

				@Override
				public void onLoadFailed() {
					// Failure paths also close the header, which setKeepHeaderWhenRefresh would
					// otherwise leave open.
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

	/**
	 * Public entry point that reloads the same tab's content.
	 */
	public void onRefresh() {
		loadData();
	}
	
}
