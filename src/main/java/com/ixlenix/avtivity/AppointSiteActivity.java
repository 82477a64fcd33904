/*
 * Lists venues page by page from the server and dials a venue's contact number when it is tapped.
 * Pull-to-refresh resets to page 1, and scrolling until the footer shows asks for the next page.
 * The fields pageNo, hasMore and mList are shared between the scroll listener and the response
 * callbacks: scrolling advances the page, each response appends rows and decides whether more
 * remain, and a failed page steps pageNo back.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.VenuseListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.VenuesBean;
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

public class AppointSiteActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private View footView;
	private ProgressBar foot_par;
	private TextView foot_text;
	/**
	 * Set by both scroll callbacks. Only the value from getLastVisiblePosition is read, in
	 * onScrollStateChanged.
	 */
	private int lastVisibleIndex;
	private List<VenuesBean> mList = new ArrayList<>();
	private VenuseListAdapter mAdapter;
	private SZTitleBar titleBar;
	private ListView listView;
	/**
	 * Page requested next. It starts at 1, is incremented by scrolling, decremented on failure and
	 * reset by refresh.
	 */
	private int pageNo = 1;
	/**
	 * Compares rows held with the server total after each success. It decides whether reaching the
	 * footer loads another page.
	 */
	private boolean hasMore = true;
	private PtrClassicFrameLayout mPtrFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_group);
		initViews();
		loadData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.fg_second_listview);
		mAdapter = new VenuseListAdapter(mContext);
		listView.setAdapter(mAdapter);
		footView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		// The footer occupies position mList.size(), which lets the click handler and the scroll
		// check tell it apart from the venue rows.
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Skips the footer row. Only a real venue opens the dialer, with its contact
				// number in a tel: URI.
				if (position < mList.size()) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + mList.get(position).getContacttel()));
					startActivity(intent);
				}
			}
		});
		initTitleBar();
		initPulltoRefesh();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("场馆");
		titleBar.setLeftClickFinish(this);
	}

	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Allows refresh only while the list is at its top, so a pull in the middle of the
				// list just scrolls.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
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
		// Refresh triggers on release once the header is pulled past 1.2 times its height, and the
		// header stays shown until refreshComplete.
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void refresh() {
		// The page is reset and the rows cleared before the request, so the first page rebuilds
		// the list rather than adding to it.
		pageNo = 1;
		mList.clear();
		loadData();
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		String actionID = "trainApi/getVenues";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pageNo", "" + pageNo);
		// Every call installs a new listener on the shared inherited handler, replacing the one
		// set by the previous call.
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

					@Override
					public void onGetDate(Object data, int recordCount) {
						List<VenuesBean> dataList = HttpUtil.getResultBeans(data,
								VenuesBean.class);
						mList.addAll(dataList);
						// recordCount is the total the server reports. For example, with 18 in
						// total and 10 per page, the second response brings mList to 18, which
						// meets the total and ends paging.
						if (mList.size() >= recordCount) {
							hasMore = false;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("没有更多数据!");
						} else {
							hasMore = true;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("上滑加载更多数据!");

						}
						mAdapter.setData(mList);
						// Called on every outcome so the refresh header closes, including when
						// this page came from scrolling.
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onLoadFailed() {
						// A next page that failed is asked for again on the next scroll.
						if (pageNo > 1) {
							pageNo--;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("上滑加载更多数据!");
						}
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onErrorToken() {
						mPtrFrame.refreshComplete();
					}
				});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex = view.getLastVisiblePosition();
			// The end of the list is reached when the last visible position equals the row count,
			// that is, when the footer is visible. An empty list never triggers loading.
			if (mList.size() > 0 && mList.size() == lastVisibleIndex) {
				if (hasMore) {
					pageNo++;
					loadData();
					foot_par.setVisibility(View.VISIBLE);
					foot_text.setText("正在加载更多数据!");
				} else {
					foot_par.setVisibility(View.GONE);
					foot_text.setText("没有更多数据!");
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

	}

}
