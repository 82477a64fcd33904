/*
 * Lists the clubs the user follows and opens a club's detail screen when a row is tapped.
 * onActivityCreated creates the backing list and posts the followed-items request with a fixed
 * type; results are appended to the list and handed to the adapter. Pull-to-refresh clears the
 * list and repeats the same request, and every outcome ends the refresh animation.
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
import com.ixlenix.adapter.AppointGroupListAdapter;
import com.ixlenix.avtivity.ClubDetail3_0Activity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.ClubBean;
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

public class GroupFragment extends BaseFragment {

	private TabItem tag;
	private View mMainView;
	private ListView listView;
	private AppointGroupListAdapter adapter;
	private List<ClubBean> list;
	private SZTitleBar titleBar;
	/**
	 * Sent unchanged as the "type" parameter of every followed-items request.
	 */
	private String type = "30";
	private PtrClassicFrameLayout mPtrFrame;

	/**
	 * The framework uses this constructor when it re-creates the fragment, in which case tag stays
	 * null.
	 */
	public GroupFragment() {
	}

	@SuppressLint({ "NewApi", "ValidFragment" })
	public GroupFragment(TabItem tag) {
		this.tag = tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_appoint_group, container, false);
		initViews(inflater);
		return mMainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before loadData, because the response callback appends to this list and the item
		// click handler reads from it.
		list = new ArrayList<>();
		loadData();
	}

	private void initViews(LayoutInflater inflater){
		initTitleBar();
		listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
		adapter = new AppointGroupListAdapter(inflater.getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(mContext, ClubDetail3_0Activity.class);
				// The tapped position indexes the same list given to the adapter, so the club id
				// matches the row shown.
				it.putExtra("clubId",""+list.get(position).getClubId());
				startActivity(it);
			}
		});
		initPulltoRefesh();
	}

	private void initTitleBar(){
		titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
		// The layout's title bar is hidden while this list is shown as a fragment.
		titleBar.setVisibility(View.GONE);
	}


	private void initPulltoRefesh(){
		mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down starts only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void refresh() {
		// Clearing first keeps the appended response from duplicating rows already shown.
		list.clear();
		loadData();
	}

	public void loadData() {
		// No request is sent while the fragment is not attached to an activity.
		if (isAdded()) {
			String actionID = "trainApi/getMyFocus";
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("type",type);
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
				@Override
				public void onGetDate(Object data, int totalCount) {
					List<ClubBean> dataList = HttpUtil.getResultBeans(data, ClubBean.class);
					// Results are appended rather than replacing the list, so callers other than
					// refresh add to what is already shown.
					list.addAll(dataList);
					adapter.setData(list);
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
			// The listener must be installed on the shared handler before posting, since the
			// handler reports to whichever listener was set last.
			mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
		}
	}
}
