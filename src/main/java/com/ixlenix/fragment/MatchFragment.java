/*
 * Shows the user's followed matches in a swipeable list fetched from the getMyFocus action,
 * reloads it on pull-to-refresh, and opens a match's page in WebSiteActivity when a row is tapped.
 * The views are built in onCreateView, the backing list is created in onActivityCreated and loaded
 * right after, and each response appends to that list before handing it to the adapter. Tapping a
 * row's right-hand action posts a focus request, and when that succeeds the list is cleared and
 * fetched again. Both requests set their listener on the same mAsyncHttpResponseHandler just
 * before posting.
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

import com.ixlenix.R;
import com.ixlenix.adapter.MyRaceAdapter;
import com.ixlenix.avtivity.SwipeListView;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.MatchBean;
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

public class MatchFragment extends BaseFragment {

	private View mMainView;
	private SZTitleBar titleBar;
	SwipeListView listView;
	
	private MyRaceAdapter adapter;
	private List<MatchBean> list;
	private PtrClassicFrameLayout mPtrFrame;
	private TabItem tag;
	/**
	 * Sent unchanged as the type parameter of both the list request and the focus request.
	 */
	private String type = "40";
	/**
	 * No-argument constructor the system uses when it re-creates the fragment; tag then stays
	 * null.
	 */
	public MatchFragment(){}

	@SuppressLint({ "NewApi", "ValidFragment" }) public MatchFragment(TabItem tag) {
		this.tag = tag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_mytraining, container, false);
		initViews(inflater);
		return mMainView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Created here, before the first loadData appends to it; the click handler set up in
		// onCreateView only reads it once a row is tapped.
		list = new ArrayList<MatchBean>();
		
		loadData();
	}

	private void initViews(LayoutInflater inflater) {
		initTitleBar();
		listView = (SwipeListView) mMainView.findViewById(R.id.fg_second_listview);
		adapter = new MyRaceAdapter(inflater.getContext(), listView.getRightViewWidth());
		adapter.setOnRightItemClickListener(new MyRaceAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, String matchId) {
				listView.hiddenRight();
				focusOrUnfocus(matchId);
		}});
		listView.setAdapter(adapter);
		
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// Ignores taps on positions past the loaded data, such as a tap after refresh has
	    		// cleared the list but before the reload returns.
	    		if(position < list.size()){
	    		   Intent it = new Intent(mContext,WebSiteActivity.class);
				   String token=SharedPreferencesUtil.getString(mContext, "token", "");
				   // With no stored token the placeholder word is used instead, so the URL always
				   // ends with a non-empty segment after the match id.
				   if("".equals(token)){
					   token = "token";
				   }
				   it.putExtra("key_web_url", "http://api.match.example:8080/MsSportApiServer/matchApi/getMatchAbout/" + list.get(position).getMatchId()+"/"+token);
				   mContext.startActivity(it);
	    	}
	    }});
	    
		initPulltoRefesh();
	}

	private void initTitleBar(){
		titleBar = (SZTitleBar)mMainView.findViewById(R.id.titleBar);
		titleBar.setVisibility(View.GONE);
	}
	
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Tests the list view itself rather than the content view, so a pull only starts a
				// refresh when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
				
			}
		 });
		mPtrFrame.setResistance(1.7f);
		// A refresh needs a pull of 1.2 times the header height; with a 100 px header that is 120
		// px.
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);

		// With false, the refresh starts when the finger is released past that distance, not as
		// soon as it is reached.
		mPtrFrame.setPullToRefresh(false);

		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	
	private void refresh(){
		// Clearing first is required because onGetDate appends; without it a reload would show
		// every row twice.
		list.clear();
		loadData();
	}
	
	public void loadData() {
		// Skips the request while the fragment is detached, since the callbacks touch its views
		// and adapter.
		if(isAdded()){
			String actionID = "trainApi/getMyFocus";
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("type", type);
		
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {					
				@Override
				public void onLoadFailed() {
					// Every outcome calls refreshComplete; otherwise the kept header would stay
					// open.
					mPtrFrame.refreshComplete();
				}
				
				@Override
				public void onGetDate(Object data, int totalCount) {
					List<MatchBean> dataList = HttpUtil.getResultBeans(data, MatchBean.class);
					list.addAll(dataList);
					// The whole accumulated list is handed to the adapter each time, not just the
					// new rows.
					adapter.setData(list);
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
	
	private void focusOrUnfocus(String matchId) {
		String actionID = "trainApi/focus";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Concatenation sends a null id as the text null instead of throwing.
		paramsMap.put("objectid", ""+matchId);
		paramsMap.put("isFocus", "0");
		paramsMap.put("type", type);
		
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			
			@Override
			public void onLoadFailed() {
				
			}
			
			@Override
			public void onGetDate(Object data, int totalCount) {
				// Only success reloads the list from scratch; the other callbacks leave it as it
				// was.
				refresh();
			}

			@Override
			public void onErrorToken() {
				
			}
		});
		
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

}
