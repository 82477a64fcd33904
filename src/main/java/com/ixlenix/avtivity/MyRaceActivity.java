/*
 * Shows the user's matches page by page from the "matchApi/getMatchList" action, and opens a
 * match's page in WebSiteActivity when it is tapped. onCreate sets up the title and the list, then
 * calls refresh to load page 1; a pull-down refresh repeats this. Scrolling to the footer loads
 * the next page and appends it to matchList. hasMore and the footer text show whether totalCount
 * has been reached. The static instance field points at the most recently created activity so
 * other code can reach it.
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
import com.ixlenix.adapter.MyRaceAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.MatchBean;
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

public class MyRaceActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private ListView listView;
	private MyRaceAdapter adapter;
	/**
	 * Created lazily by refresh, which runs in onCreate before any click or scroll callback can
	 * read it.
	 */
	private List<MatchBean> matchList;
	private View footView;
	private ProgressBar foot_par;
	private TextView foot_text;
	private int pageNo = 1;
	private boolean hasMore = true;
	private int lastVisibleIndex;
	private SZTitleBar titleBar;
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static MyRaceActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_second);
		instance =this;
		initTitleBar();
		initViews();
		refresh();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.fg_second_listview);
		initFilterView();
		initPulltoRefesh();
		adapter = new MyRaceAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		// The footer is added after the adapter and ends up at position matchList.size(), after
		// the last match.
		listView.addFooterView(footView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap on the footer has position equal to matchList.size() and is skipped.
					if(position < matchList.size()){
							Intent it = new Intent(mContext, WebSiteActivity.class);
							String token = SharedPreferencesUtil.getString(mContext, "token", "");
							// When the stored token is empty, the literal word "token" takes its
							// place, so the path always has that segment.
							if("".equals(token)){
								token = "token";
							}
							// The match id and the token are appended as path segments of the page
							// address.
							it.putExtra("key_web_url","http://www.match.example:8080/ApiServer/matchApi/getMatchAbout/"+matchList.get(position).getMatchId()+"/"+token);
							mContext.startActivity(it);
					}
			}
		});
	}
	private void initTitleBar() {
		titleBar= (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("我的赛事");
	}
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(MyRaceActivity.this);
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

	private void initFilterView() {

	}

	private PtrClassicFrameLayout mPtrFrame;
	
	/**
	 * 刷新数据
	 */
	public void refresh(){
		pageNo = 1;
		// The list is created on the first call; later calls reuse and clear it.
		if(matchList==null){
			matchList = new ArrayList<MatchBean>();
		}
		matchList.clear();
		loadData();
	}
	/**
	 * 加载数据
	 */
	public void loadData() {
		String actionID = "matchApi/getMatchList";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The only parameter is the page number.
		paramsMap.put("pageNo", "" + pageNo);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object data,int totalCount){
				// The new page is appended, and the adapter is then given the whole accumulated
				// list.
				matchList.addAll(HttpUtil.getResultBeans(data,MatchBean.class));
				adapter.setData(matchList);
			    //数据加载完毕之后，判断是不是还有更多数据
			    if(matchList.size()>=totalCount){
			    	hasMore=false;
			    	foot_par.setVisibility(View.GONE);
		    		foot_text.setText("没有更多数据!");
			    }else{
			    	hasMore=true;
			    	foot_par.setVisibility(View.GONE);
		    		foot_text.setText("上滑加载更多数据!");
			    }
			     mPtrFrame.refreshComplete();
			}

			@Override
			public void onLoadFailed() {
				// A failure closes the header and leaves the list and pageNo as they were.
				mPtrFrame.refreshComplete();
			}
			
   		 @Override
		 public void onErrorToken() {
			 // A token error closes the header and keeps the screen open.
			 mPtrFrame.refreshComplete();
   		}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			lastVisibleIndex = view.getLastVisiblePosition();
			// Equality means the footer is the last visible row. For example, with 10 matches the
			// footer is at 10, so stopping with row 10 visible requests the next page. An empty
			// list never pages.
			if(matchList.size()>0&&matchList.size()==lastVisibleIndex){
				if(hasMore){
					// The page number moves forward before the request so that loadData asks for
					// the following page.
					pageNo++;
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The index of the last visible row, for example 3 + 7 - 1 = 9.
		lastVisibleIndex = firstVisibleItem+visibleItemCount-1;
	}
	
}
