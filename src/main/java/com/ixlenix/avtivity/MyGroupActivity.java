/*
 * Lists the user's clubs page by page from the "myApi/myClub" action and opens a club's detail
 * screen when one is tapped. refresh resets paging to page 1, empties the list and reloads. It
 * runs on every onResume, which also gives the first load, and on each pull-down. Scrolling to the
 * footer requests the next page, and each reply is appended to list. pageNo, list, hasMore and
 * isLoading are shared between the scroll listener and the response callbacks, and they decide
 * whether another page may be asked for.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.AppointGroupListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClubBean;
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

public class MyGroupActivity extends BaseActivity implements AbsListView.OnScrollListener{

	private ProgressBar foot_par;
	private TextView foot_text;
	ListView listView;
	SZTitleBar titleBar;
	/**
	 * Clubs from all pages loaded so far; a row's position indexes straight into this list.
	 */
	List<ClubBean> list ;
	private View footView;
	private AppointGroupListAdapter adapter;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * 1-based page number sent by the next loadData call.
	 */
	private int pageNo = 1;
	private String type = "1";
	private boolean hasMore = true;
	private boolean isLoading = false;// 下一页请求中，回复到达前不再请求
	private int lastVisibleIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_group);
		list = new ArrayList<ClubBean>();
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate does not load data, so this call also gives the screen its first page.
		refresh();
	}
	private void initViews() {
		listView = (ListView) findViewById(R.id.fg_second_listview);
		adapter = new AppointGroupListAdapter(mContext);
		listView.setAdapter(adapter);
		
		footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		// The footer sits at position list.size(), right after the last club, and shows the paging
		// state.
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A tap on the footer has position equal to list.size() and is ignored.
				if(position<list.size()){
					Intent it = new Intent(mContext, ClubDetail3_0Activity.class);
					it.putExtra("clubId", list.get(position).getClubId()+"");
					startActivity(it);
				}
			}
		});
        initTitleBar();
        initPulltoRefesh();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("我的社团");
		titleBar.setLeftClickFinish(this);
	}
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(MyGroupActivity.this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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
		pageNo = 1;
		list.clear();
		loadData();
	}

	public void loadData() {
		String actionID = "myApi/myClub";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// type is always "1" here.
		paramsMap.put("type", type + "");
		paramsMap.put("pageNo", pageNo + "");

		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data,int totalCount){
			    isLoading = false;
			    List<ClubBean> dataList = HttpUtil.getResultBeans(data, ClubBean.class);
			    // Each reply's clubs are appended to those from earlier pages.
			    list.addAll(dataList);
			    //数据加载完毕之后，判断是不是还有更多数据
			    if(list.size()>=totalCount){
			    	hasMore=false;
			    	foot_par.setVisibility(View.GONE);
		    		foot_text.setText("没有更多数据!");
			    }else{
			    	hasMore=true;
			    	foot_par.setVisibility(View.GONE);
		    		foot_text.setText("上滑加载更多数据!");
			    }
				// The adapter always gets the whole accumulated list, not just the new page.
				adapter.setData(list);
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onLoadFailed() {
				isLoading = false;
				// 下一页失败时页码退回，再次上滑时重新请求该页
				if (pageNo > 1) {
					pageNo--;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("上滑加载更多数据!");
				}
				mPtrFrame.refreshComplete();
			}
			 @Override
			 public void onErrorToken() {
				 // A token error only clears the in-flight flag and closes the header; the screen
				 // stays open.
				 isLoading = false;
				 mPtrFrame.refreshComplete();
			}
        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// The position is read here directly, not taken from the value onScroll stored.
			lastVisibleIndex = view.getLastVisiblePosition();
			// Equality means the footer is the last visible row. For example, with 10 clubs the
			// footer is at 10, and stopping with row 10 visible asks for the next page. An empty
			// list never triggers paging.
			if(!isLoading&&list.size()>0&&list.size()==lastVisibleIndex){
				if(hasMore){
					// pageNo moves forward before the request so that the request names the next
					// page; onLoadFailed moves it back.
					pageNo++;
					isLoading = true;
					loadData();
					foot_par.setVisibility(View.VISIBLE);
					foot_text.setText("正在加载更多数据!");
				}else{
					foot_par.setVisibility(View.GONE);
		    		foot_text.setText("没有更多数据!");
				}
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// For example, a first visible row of 5 with 6 rows visible gives 10.
		lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
	}
}
