/*
 * Shows a swipeable venue list inside a pull-to-refresh frame. onCreateView wires the pull
 * handler, the list and its adapter, then fills the adapter with two default VenuesBean entries. A
 * pull calls refresh(), which clears the adapter, resets to page 1 and posts a comments request
 * whose state comes from the tab given through setItemData, and every response callback closes the
 * refresh header.
 */
package com.ixlenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlenix.R;
import com.ixlenix.adapter.VenuseListAdapter;
import com.ixlenix.avtivity.SwipeListView;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.EvaluationItemBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.bean.VenuesBean;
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

public class SiteOrderFragment extends BaseFragment {

	private View mMainView;
	private TabItem mTab;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Page number; this class only ever sets it to 1.
	 */
	private int mPageNo;
	private SwipeListView mListview;
	private VenuseListAdapter mAdapter;

	public SiteOrderFragment() {
		super();
		mPageNo = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_orderlist, container, false);
		initView(inflater);
		return mMainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setItemData(TabItem tab){
		mTab=tab;
	}

	private void initView(LayoutInflater inflater) {
		// Wired before mListview is assigned; the pull check reads mListview only when a pull
		// starts, by which time it is set.
		initPulltoRefesh();
		mListview = (SwipeListView) mMainView.findViewById(R.id.fg_second_listview);
		mAdapter = new VenuseListAdapter(getActivity());
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

			}

		});
		addData();
	}
	
	public void addData(){
		// Two default-constructed beans, so the list shows two rows before any request is made.
		List<VenuesBean> list=new ArrayList<VenuesBean>();
		list.add(new VenuesBean());
		list.add(new VenuesBean());
		mAdapter.setData(list);
	}

	private void loadData() {
		String actionID = "myApi/myComments";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The request state is the tab's value, turned into text by string concatenation.
		paramsMap.put("state", mTab.getValue()+"");
		paramsMap.put("pageNo", mPageNo + "");
		mAsyncHttpResponseHandler
        .setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
				List<EvaluationItemBean> beans = HttpUtil.getResultBeans(data,
						EvaluationItemBean.class);
				if (beans!=null&&beans.size()>0) {
				}
                // The header is closed in all three callbacks, so the refresh indicator never
                // stays open after any reply.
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

	public void refresh() {
		mPageNo = 1;
		// The adapter is cleared before the request, so old rows disappear even if the request
		// fails.
		mAdapter.clear();
		loadData();
	}
	
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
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


}
