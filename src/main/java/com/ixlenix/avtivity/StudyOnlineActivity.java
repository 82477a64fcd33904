/*
 * Shows a list of online learning items that the user can refresh by pulling down. onCreate sets
 * up the list, title bar and pull-to-refresh frame, then calls loadData. A pull calls loadData
 * again through refresh. Each response replaces the contents of the shared list and passes it to
 * the adapter. Every callback ends the refresh so the header closes.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixlenix.R;
import com.ixlenix.adapter.StudyOnlineListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.StudyOnlineBean;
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

public class StudyOnlineActivity extends BaseActivity {
	ListView listView;
	private StudyOnlineListAdapter adapter;
	SZTitleBar titleBar;
	/**
	 * Backing list reused across loads; it is cleared and refilled on each success instead of
	 * being replaced.
	 */
	List<StudyOnlineBean> list;
	private PtrClassicFrameLayout mPtrFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_online);
		list = new ArrayList<StudyOnlineBean>();
		initViews();
		loadData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.fg_second_listview);
		adapter = new StudyOnlineListAdapter(mContext);
		listView.setAdapter(adapter);
		initTitleBar();
		initPulltoRefesh();
	}

	/** 初始化TitleBar */
	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("在线学习");
		titleBar.setLeftClickFinish(this);
	}

	/**初始化下拉*/
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh may start only when the list itself can't scroll further up, so pulling
				// mid-list just scrolls.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
		// Resistance 1.7 slows the header against the finger. A pull of 1.2 times the header
		// height is needed to trigger a refresh.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		// false means the refresh starts on release, not as soon as the threshold is passed; the
		// header stays visible while loading.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	/**刷新*/
	private void refresh() {
		loadData();
	};

	public void loadData() {
		String actionID = "trainApi/getLearns";
		Map<String, String> paramsMap = new HashMap<String, String>();
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data, int totalCount) {
				List<StudyOnlineBean> dataList = HttpUtil.getResultBeans(data, StudyOnlineBean.class);
				// Clearing before addAll makes a refresh replace the items rather than append
				// duplicates.
				list.clear();
				list.addAll(dataList);
				adapter.setData(list);
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onLoadFailed() {
				// Refresh is completed on failure and token errors too; otherwise the header would
				// stay open after a failed load.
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
