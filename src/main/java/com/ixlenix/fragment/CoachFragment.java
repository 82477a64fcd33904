/*
 * Shows the coaches returned by trainApi/getMyFocus in a pull-to-refresh list, and opens the coach
 * detail screen for a tapped row. onCreateView inflates the layout and wires up the list, adapter,
 * click handler and refresh frame. onActivityCreated then creates the backing list and makes the
 * first request. There is no paging: each pull clears that list and asks for it again in full. The
 * response listener appends the result, hands the list to the adapter and closes the refresh
 * header.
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
import com.ixlenix.adapter.AppointCoachListAdapter;
import com.ixlenix.avtivity.CoachDeatilActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.CoachBean;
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

/**
 * 关注的教练列表
 */
public class CoachFragment extends BaseFragment {
	
	/**
	 * The system uses this no-argument constructor when it re-creates the fragment.
	 */
	public CoachFragment() {
		super();
	}
	@SuppressLint({ "NewApi", "ValidFragment" })
	public CoachFragment(TabItem tag) {
		super();
		this.tag = tag;
	}
	private View mMainView;
	SZTitleBar titleBar;
	ListView listView;
	List<CoachBean> list;
	private PtrClassicFrameLayout mPtrFrame;
	private AppointCoachListAdapter adapter;
	
	/**
	 * Sent as the "type" request parameter on every load.
	 */
	private String type="10";
	
	TabItem tag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_appoint_group, container, false);
		initViews(inflater);
		return mMainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here, after onCreateView has run, so it exists before the first response or tap
		// reads it.
		list = new ArrayList<CoachBean>();
		loadData();
	}
	
	private void initViews(LayoutInflater inflater) {
		initTitleBar();
		listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
		adapter=new AppointCoachListAdapter(inflater.getContext());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it=new Intent(mContext, CoachDeatilActivity.class);
				// Rows map one-to-one to list positions because no header or footer view is added;
				// the id is passed as a string.
				it.putExtra("teacherId", ""+list.get(position).getTeacherId());
				startActivity(it);
			}
		});

		initPulltoRefesh();
	}
	
	private void initTitleBar() {
		titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
		titleBar.setVisibility(View.GONE);
	}

	private void initPulltoRefesh(){
		mPtrFrame = (PtrClassicFrameLayout)mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only while the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
		// The header moves by the finger distance divided by 1.7 and must be pulled to 1.2 times
		// its height. With pull-to-refresh off, the refresh starts on release rather than as soon
		// as that height is passed. The durations are in milliseconds.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void refresh() {
		// onGetDate appends to the list, so it is emptied first to keep a refresh from doubling
		// each row.
		list.clear();
		loadData();
	}

	public void loadData() {
		// Does nothing when the fragment is not attached.
		if (isAdded()) {
			String actionID = "trainApi/getMyFocus";
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type", type);
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

				public void onGetDate(Object data, int totalCount) {
					List<CoachBean> dataList=HttpUtil.getResultBeans(data, CoachBean.class);
					list.addAll(dataList);
					adapter.setData(list);
					mPtrFrame.refreshComplete();
				}

				@Override
				public void onLoadFailed() {
					// A failure leaves the list unchanged and only closes the header that was kept
					// open for the refresh.
					mPtrFrame.refreshComplete();
				}

				@Override
				public void onErrorToken() {
					mPtrFrame.refreshComplete();
				}
			});
			showLoading();
			mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
		}
	}
}
