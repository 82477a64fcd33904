/*
 * Lists courses from trainApi/getMyFocus by posting type "20", turning the reply into ClassBean
 * objects appended to list and handing list to the adapter. onCreateView builds the list view,
 * hides the title bar and sets up pull-to-refresh. onActivityCreated then creates list and makes
 * the first request. Pulling down clears list and asks again. Tapping a row opens
 * CourseDetailActivity with that course's id and the type.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlenix.R;
import com.ixlenix.adapter.ClassListAdapter;
import com.ixlenix.avtivity.CourseDetailActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.ClassBean;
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

public class ClassFragment extends BaseFragment {
    
    private View mMainView;
    private TabItem tag;//底部标签对象
    private List<ClassBean> list;
    private String objectId;
    private SZTitleBar titleBar;

    private ListView listView;
    private ClassListAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Sent as the request's type and passed on to CourseDetailActivity; no shown code changes it.
     */
    private String type="20";
    
	public ClassFragment(){
	}

    /**
     * Stores the tab; the no-argument constructor leaves tag null.
     */
    @SuppressLint({ "NewApi", "ValidFragment" })  
	public ClassFragment(TabItem tag) {  
		this.tag=tag;
    }  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	mMainView = inflater.inflate(R.layout.activity_class_list, container, false);
    	initViews (inflater);
        return mMainView;
    }
    
    @Override  
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	list=new ArrayList<ClassBean>();
    	loadData();
    }
    
	private void initViews(LayoutInflater inflater) {
		initTitleBar();
		
		listView=(ListView)mMainView.findViewById(R.id.fg_second_listview);
		
    	adapter=new ClassListAdapter(inflater.getContext());
    	listView.setAdapter(adapter);
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it=new Intent(mContext,CourseDetailActivity.class);
				// The id is passed as text, and position indexes list directly because list is
				// what the adapter receives through setData.
				it.putExtra("classId", ""+list.get(position).getpId());
				it.putExtra("type", type);
				startActivity(it);
			}
    		
		});
    	
    	initPulltoRefesh();

    	
	}
	

	private void initTitleBar() {

		titleBar = (SZTitleBar)mMainView.findViewById(R.id.titleBar);
		titleBar.setVisibility(View.GONE);
	}
	
	
	private void initPulltoRefesh(){
		
		mPtrFrame=(PtrClassicFrameLayout)mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh starts only when the list is scrolled to its top, as judged by the
				// library's default check.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}
		});
		// 下拉阻力，数值越大越难拉动
		mPtrFrame.setResistance(1.7f);
		// 触发刷新所需下拉高度与头部高度之比
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		// 释放后回弹到刷新位置的时间(ms)
		mPtrFrame.setDurationToClose(200);
		// 刷新完成后头部收回的时间(ms)
		mPtrFrame.setDurationToCloseHeader(500);
		// 释放后才开始刷新
		mPtrFrame.setPullToRefresh(false);
		// 刷新时保持头部显示
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	

	private void refresh(){
		// Clearing first lets the reply fill list from empty instead of adding the same rows
		// again.
		list.clear();
		loadData();
	}
	

	public  void loadData() {
		// Returns without a request when the fragment is not attached to an activity.
		if (!isAdded())
			return;
		String actionID="trainApi/getMyFocus";
		Map<String,String> paramsMap=new HashMap<String,String>();
		paramsMap.put("type", type);//默认为20
	

		// Sets the listener on the inherited handler before posting, so the reply for this request
		// is delivered here.
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data, int totalCount) {

					List<ClassBean> dataList =HttpUtil.getResultBeans(data, ClassBean.class);
					
				   
				     list.addAll(dataList);
					 adapter.setData(list);

				// Every outcome ends the refresh, so the pull header does not stay open after a
				// failure or a token error.
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onLoadFailed() {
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
