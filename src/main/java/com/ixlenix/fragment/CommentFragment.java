/*
 * Shows the comments of a course, venue or activity in a paged list with pull-to-refresh and a
 * load-more footer. The TabItem given through setItemData picks the endpoint by its value ("1",
 * "2" or "3") and supplies the id to send through value2. network dispatches on that value, each
 * getter builds the parameters with the current page number, and loadData posts them. The scroll
 * listener and the response listener share the page number, the has-more flag and the loading
 * flag. The scroll listener asks for the next page when the footer comes into view, and the
 * response appends the page and recomputes whether more remain.
 */
package com.ixlenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.EvaluationListAdapter;
import com.ixlenix.avtivity.SwipeListView;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.EvaluationItemBean;
import com.ixlenix.bean.TabItem;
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
 * 评论列表
 */
public class CommentFragment extends BaseFragment implements AbsListView.OnScrollListener{

	private View mMainView;
	
	/**
	 * Holds every page loaded since the last refresh, in arrival order, and is the list handed to
	 * the adapter.
	 */
	private List<EvaluationItemBean> mEvaList;
	private SwipeListView mListview;
	private EvaluationListAdapter mAdapter;
	private int mPageNo = 1;
	
	/**
	 * Must be set through setItemData before onActivityCreated, because network reads it there.
	 */
	private TabItem mTab;
	
	private View footView;
	private ProgressBar foot_par;
	private TextView foot_text;
	private int lastVisibleIndex;
	private boolean hasMore=true;//是否有更多数据
	private boolean isLoading=false;
	private PtrClassicFrameLayout mPtrFrame;
	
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
		
		network();
	}
	
	private void network() {
		// Any value other than the three below sends no request.
		String type = mTab.getValue();
		if ("1".equals(type)) {//课程评论
			getCourseAllComments();
		}else if ("2".equals(type)) {//场馆评论
			getVenueAllComments();
		}else if ("3".equals(type)) {//活动评论
			getEventAllComments();
		}

	}

	@Override
	public void setItemData(TabItem tabItem) {
		mTab = tabItem;
	}

	private void initView(LayoutInflater inflater) {
		initPulltoRefesh();
		initFoot();
		
		mEvaList = new ArrayList<EvaluationItemBean>();
		mListview = (SwipeListView) mMainView.findViewById(R.id.fg_second_listview);
		mAdapter = new EvaluationListAdapter(getActivity());
		mListview.setAdapter(mAdapter);
		// The footer takes adapter position mEvaList.size(), one past the last comment, which the
		// scroll check relies on.
		mListview.addFooterView(initFoot());
		mListview.setOnScrollListener(this);
	}
	
	/** 获取课程评价 */
	private void getCourseAllComments() {
		String actionID = "trainApi/getCourseAllComments";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clubId", mTab.getValue2());
		// The page number is read when the parameters are built, so any change to mPageNo must
		// come before network is called.
		paramsMap.put("pageNo", mPageNo + "");
		
		loadData(actionID, paramsMap);
	}
	
	/** 获取场馆评价 */
	private void getVenueAllComments() {
		String actionID = "trainApi/getVenueAllComments";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("venueId", mTab.getValue2());
		paramsMap.put("pageNo", mPageNo + "");
		
		loadData(actionID, paramsMap);
	}
	
	/** 获取活动评价 */
	private void getEventAllComments() {
		String actionID = "trainApi/getClubActivityAllComments";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clubId", mTab.getValue2());
		paramsMap.put("pageNo", mPageNo + "");
		
		loadData(actionID, paramsMap);
	}

	private void loadData(String actionID, Map<String, String> paramsMap) {
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data, int totalCount) {
				isLoading=false;
				List<EvaluationItemBean> beans = HttpUtil.getResultBeans(data, EvaluationItemBean.class);
				// A null or empty page adds nothing, but hasMore is still recomputed below.
				if (beans != null && beans.size() > 0) {
					mEvaList.addAll(beans);
					mAdapter.setData(mEvaList);
				}
				// Example: 30 comments held out of a total of 45 leaves hasMore true; with 45 held
				// it turns false and the footer says there is no more data.
				hasMore=mEvaList.size()<totalCount;
				foot_par.setVisibility(View.GONE);
				foot_text.setText(hasMore?"上滑加载更多数据!":"没有更多数据!");
				mPtrFrame.refreshComplete();
			}
			@Override
			public void onLoadFailed() {
				// A failed next page is asked again on the next scroll.
				if (isLoading) {
					// Only a scroll-triggered page load sets isLoading, so only that case takes
					// the page back, for example from 3 to 2. The first load and a pull leave
					// mPageNo unchanged.
					mPageNo--;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("上滑加载更多数据!");
				}
				isLoading=false;
				mPtrFrame.refreshComplete();
			}
			@Override
			public void onErrorToken() {
				onLoadFailed();
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	public void refresh() {
		// Resetting the page and clearing the list before network makes the first page replace the
		// old rows instead of being appended to them.
		mPageNo = 1;
		mEvaList.clear();
		network();
	}
	
	private void initPulltoRefesh(){
		mPtrFrame = (PtrClassicFrameLayout)mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulls are refused while a page load runs, and they start only when the list is
				// at its top.
				return !isLoading&&PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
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
	
	private View initFoot() {
		// Each call inflates a new footer, points footView, foot_par and foot_text at it, and
		// returns it for adding to the list.
		footView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_foot_item,null);
		foot_par=(ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text=(TextView) footView.findViewById(R.id.foot_text);
		return footView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex=view.getLastVisiblePosition();
			// Example: with 10 comments the footer sits at position 10, so a last visible position
			// of 10 means it is on screen. The size check keeps an empty list from triggering a
			// load.
			if (mEvaList.size()>0&&mEvaList.size()==lastVisibleIndex&&!isLoading) {
				if (hasMore) {
					// mPageNo is raised and isLoading set before network, so the request carries
					// the new page and its callbacks treat it as a page load.
					mPageNo++;
					isLoading=true;
					network();
					foot_par.setVisibility(View.VISIBLE);
					foot_text.setText("正在加载更多数据!");
				}else {
					foot_par.setVisibility(View.GONE);
					foot_text.setText("没有更多数据!");
				}
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last row on screen; for example, first row 4 with 7 rows visible gives 10.
		// The idle check above overwrites it.
		lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
	}
}
