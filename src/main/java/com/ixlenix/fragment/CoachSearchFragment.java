/*
 * Searches coaches by keyword through trainApi/getSearchList and shows the results in a paged list
 * with pull-to-refresh and a load-more footer. The scroll listener and the response listener share
 * pageNo, hasMore and isLoading. When scrolling stops with the footer in view, the scroll listener
 * raises pageNo, sets isLoading and requests the next page. The response appends to list and sets
 * hasMore by comparing the list size with the server's total. A pull resets to page 1 and clears
 * the list, and it is refused while a page load runs.
 */
package com.ixlenix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.AppointCoachListAdapter_2;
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
 * 教练搜索结果
 */
public class CoachSearchFragment extends BaseFragment implements AbsListView.OnScrollListener{
	
	public CoachSearchFragment() {
		super();
	}
	@SuppressLint({ "NewApi", "ValidFragment" })
	public CoachSearchFragment(TabItem tag) {
		super();
		this.tag = tag;
	}
	/**
	 * The system re-creates fragments through the no-argument constructor, so keyWord is kept in
	 * the arguments too and read back in onCreate.
	 */
	@SuppressLint("ValidFragment")
	public CoachSearchFragment(String keyWord) {
		super();
		this.keyWord = keyWord;
		keepKeyWord(keyWord);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyWord = keptKeyWord(keyWord);
	}
	private View mMainView;
	SZTitleBar titleBar;
	ListView listView;
	List<CoachBean> list;
	private PtrClassicFrameLayout mPtrFrame;
	private AppointCoachListAdapter_2 adapter;
	
	private String type="10";
	
	/**
	 * Footer row below the results; its spinner and text show whether a page is loading, more
	 * remain or everything is shown.
	 */
	private View footView;
	private ProgressBar foot_par;
	private TextView foot_text;
	/**
	 * Written by onScroll, then overwritten from getLastVisiblePosition when scrolling stops; only
	 * that second value is tested.
	 */
	private int lastVisibleIndex;
	private int pageNo=1;
	private boolean hasMore=true;//是否有更多数据
	/**
	 * True only between a scroll-triggered page request and its response, never for the first load
	 * or a pull.
	 */
	private boolean isLoading=false;
	
	TabItem tag;
	
	private String keyWord;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_appoint_group, container, false);
		initViews(inflater);
		return mMainView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		list = new ArrayList<CoachBean>();
		loadData();
	}
	
	private void initViews(LayoutInflater inflater) {
		initTitleBar();
		listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
		adapter=new AppointCoachListAdapter_2(inflater.getContext());
		listView.setAdapter(adapter);
		
		footView=LayoutInflater.from(mMainView.getContext()).inflate(R.layout.layout_foot_item,null);
		foot_par=(ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text=(TextView) footView.findViewById(R.id.foot_text);
		// The footer takes adapter position list.size(), one past the last result, which is what
		// the scroll and tap checks rely on.
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击底部加载栏时不跳转
				if (position >= list.size()) {
					return;
				}
				Intent it=new Intent(mContext, CoachDeatilActivity.class);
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
				// Refusing a pull during a page load keeps refresh from clearing the list and
				// resetting pageNo while that page's response is still due.
				return !isLoading&&PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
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
		pageNo=1;
		list.clear();
		loadData();
	}

	public void loadData() {
		if (isAdded()) {
			String actionID = "trainApi/getSearchList";
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("pageNo", ""+pageNo);
			paramsMap.put("type", ""+type);
			// The keyword is concatenated into a string, so a null keyword is sent as the text
			// "null".
			paramsMap.put("keyWord", ""+keyWord);
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

				public void onGetDate(Object data, int totalCount) {
					isLoading=false;
					List<CoachBean> dataList=HttpUtil.getResultBeans(data, CoachBean.class);
					list.addAll(dataList);
					// Example: with totalCount 25 and 20 results held, hasMore stays true; once 25
					// are held it turns false and the footer says there is no more data.
					if (list.size()>=totalCount) {
						hasMore=false;
						foot_par.setVisibility(View.GONE);
						foot_text.setText("没有更多数据!");
					}else {
						hasMore=true;
						foot_par.setVisibility(View.GONE);
						foot_text.setText("上滑加载更多数据!");
					}
					adapter.setData(list);
					mPtrFrame.refreshComplete();
				}

				@Override
				public void onLoadFailed() {
					// A failed next page is asked again on the next scroll.
					if(isLoading) {
						// Example: a scroll raised pageNo from 2 to 3; on failure it drops back to
						// 2, so the next scroll requests page 3 again. A failed first load or pull
						// leaves pageNo unchanged.
						pageNo--;
						foot_par.setVisibility(View.GONE);
						foot_text.setText("上滑加载更多数据!");
					}
					isLoading=false;
					mPtrFrame.refreshComplete();
				}

				@Override
				public void onErrorToken() {
					// A token error is handled exactly like a failed load.
					onLoadFailed();
				}
			});
			showLoading();
			mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex=view.getLastVisiblePosition();
			// Example: with 10 results the footer sits at position 10, so a last visible position
			// of 10 means the footer is on screen. The size check keeps an empty list, whose
			// footer is at 0, from loading.
			if (list.size()>0&&list.size()==lastVisibleIndex&&!isLoading) {
				if (hasMore) {
					pageNo++;
					isLoading=true;
					// pageNo and isLoading are set before the request, so the response callbacks
					// treat it as a page load.
					loadData();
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
		lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
	}
}
