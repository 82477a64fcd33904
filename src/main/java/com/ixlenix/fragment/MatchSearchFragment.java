/*
 * Runs a keyword search for matches and shows the results page by page, loading the next page when
 * scrolling stops with the footer row in view and starting over on pull-to-refresh. The keyword
 * comes in through a constructor and is passed to keepKeyWord so that onCreate can recover it when
 * the fragment is rebuilt. pageNo, hasMore and isLoading are shared by the scroll listener, the
 * refresh path and the response callbacks: the scroll path raises pageNo and sets isLoading before
 * calling loadData, and the callbacks clear isLoading and either keep the new page or roll it
 * back. Each response appends to list, updates the footer text and hands the whole list to the
 * adapter.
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
import com.ixlenix.adapter.MatchListAdapter;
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

public class MatchSearchFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private View mMainView;
	private SZTitleBar titleBar;
	ListView listView;
	
	
	
	private MatchListAdapter adapter;
	private List<MatchBean> list;
	private PtrClassicFrameLayout mPtrFrame;
	private TabItem tag;
	private String type = "40";
	private String keyWord;
	public MatchSearchFragment(){}

	@SuppressLint({ "NewApi", "ValidFragment" }) public MatchSearchFragment(TabItem tag) {
		this.tag = tag;
	}
	
	@SuppressLint("ValidFragment") public MatchSearchFragment(String keyWord) {
		this.keyWord = keyWord;
		// Stored here because a fragment rebuilt by the system runs the no-argument constructor
		// and this field would be lost.
		keepKeyWord(keyWord);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read back when the system re-creates the fragment with the no-argument constructor.
		keyWord = keptKeyWord(keyWord);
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
		
		list = new ArrayList<MatchBean>();
		
		loadData();
	}

	private View footView;
	private ProgressBar foot_par;
	private TextView foot_text;
	/**
	 * Position of the last visible row, updated on every scroll and read again when scrolling
	 * stops.
	 */
	private int lastVisibleIndex;
	/**
	 * 1-based page requested next; only the scroll path raises it, while refresh or a failed
	 * scroll load lowers it again.
	 */
	private int pageNo=1;
	/**
	 * Set from each response by comparing the rows held with the server's total count.
	 */
	private boolean hasMore=true;
	/**
	 * True only while a scroll-triggered page is in flight; refresh never sets it, which is how
	 * onLoadFailed tells the two kinds of load apart.
	 */
	private boolean isLoading=false;
	private void initViews(LayoutInflater inflater) {
		initTitleBar();
		listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);
		// Starts with no data; the first response fills it through setData.
		adapter = new MatchListAdapter(inflater.getContext(), null);
		listView.setAdapter(adapter);
		
		footView=LayoutInflater.from(mMainView.getContext()).inflate(R.layout.layout_foot_item, null);
		foot_par=(ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text=(TextView) footView.findViewById(R.id.foot_text);
		// The footer sits right after the data rows, at position list.size(), and the scroll check
		// depends on that.
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// Also keeps a tap on the footer, whose position equals list.size(), from reading
	    		// past the end of list.
	    		if(position < list.size()){
	    		   Intent it = new Intent(mContext,WebSiteActivity.class);
				   String token=SharedPreferencesUtil.getString(mContext, "token", "");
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
				// A pull is refused while a next page is loading, so refresh cannot clear the list
				// and reset pageNo under a pending page response.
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
	
	private void refresh(){
		list.clear();
		// Resetting pageNo along with clearing the list makes the reload start again from the
		// first page.
		pageNo=1;
		loadData();
	}
	
	public void loadData() {
		if(isAdded()){
			String actionID = "trainApi/getSearchList";
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("pageNo",pageNo+"");
				paramsMap.put("type", ""+type);
				// A null keyword is sent as the text null by this concatenation.
				paramsMap.put("keyWord", ""+keyWord);
			mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {					
				@Override
				public void onLoadFailed() {
					// A failed next page is asked again on the next scroll.
					if(isLoading) {
						// Example: a scroll raised pageNo from 2 to 3; on failure it goes back to
						// 2, so the next scroll asks for page 3 again.
						pageNo--;
						foot_par.setVisibility(View.GONE);
						foot_text.setText("上滑加载更多数据!");
					}
					isLoading=false;
					mPtrFrame.refreshComplete();
				}
				
				@Override
				public void onGetDate(Object data, int totalCount) {
					isLoading=false;
					List<MatchBean> dataList = HttpUtil.getResultBeans(data, MatchBean.class);
					list.addAll(dataList);
					// Example: with a total of 25, responses that bring the list to 10 and then 20
					// keep hasMore true, and the one that brings it to 25 sets it false.
					if (list.size()>=totalCount) {
						hasMore=false;
						foot_par.setVisibility(ProgressBar.GONE);
						foot_text.setText("没有更多数据!");
					}else {
						hasMore=true;
						foot_par.setVisibility(ProgressBar.GONE);
						foot_text.setText("上滑加载更多数据!");
					}
					adapter.setData(list);
					mPtrFrame.refreshComplete();
				}

				@Override
				public void onErrorToken() {
					// Handled exactly like a failed load, so a token error also rolls back pageNo
					// and closes the header.
					onLoadFailed();
				}
			});
			
			mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
		}
    }
	
	private void focusOrUnfocus(String clubid) {
		String actionID = "trainApi/focus";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("objectid", ""+clubid);
		paramsMap.put("isFocus", "0");
		paramsMap.put("type", type);
		
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			
			@Override
			public void onLoadFailed() {
				
			}
			
			@Override
			public void onGetDate(Object data, int totalCount) {
				refresh();
			}

			@Override
			public void onErrorToken() {
				
			}
		});
		
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex = view.getLastVisiblePosition();
			// Example: with 10 rows loaded the footer is at position 10, so a last visible
			// position of 10 means the footer is on screen; the size check stops a load when only
			// the footer is shown.
			if (list.size()>0&&list.size() == lastVisibleIndex&&!isLoading) {
				if (hasMore) {
					pageNo++;//下一标，刷新数据
					// pageNo and isLoading are set before loadData so the request carries the new
					// page and a failure knows to roll it back.
					isLoading=true;
					loadData();
					foot_par.setVisibility(ProgressBar.VISIBLE);
					foot_text.setText("正在加载更多数据!");
				}else {
					// With nothing left to fetch, reaching the footer only shows the end-of-data
					// text.
					foot_par.setVisibility(ProgressBar.GONE);
					foot_text.setText("没有更多数据!");
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: a first visible row of 5 with 6 rows visible gives 5 + 6 - 1 = 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
