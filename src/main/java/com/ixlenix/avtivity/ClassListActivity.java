/*
 * Shows a paged list of classes for one type, which is passed in the launching intent. Pages are
 * fetched from the server and appended to a list that feeds the adapter. Page one loads on
 * creation and again on pull-down refresh. A later page is requested when the footer row becomes
 * the last visible row and the server's total count says more rows exist. Each request sets new
 * callbacks on the response handler from the base activity; they update the list, set the footer's
 * progress bar and text, and close the refresh header, and tapping a row opens the course detail
 * screen for that class.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.ClassListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClassBean;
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

public class ClassListActivity extends BaseActivity implements OnScrollListener {
	/**
	 * Updated on every scroll, but the idle check overwrites it with the list's own last visible
	 * position before reading it.
	 */
	private int lastVisibleIndex;

	/**
	 * One-based page number sent with each request; it is raised before a next-page request and
	 * lowered again if that request fails.
	 */
	private int 	  pageNo = 1;
	private String   type = "20";
	/**
	 * Cleared once the list holds at least the server's total count, which stops next-page
	 * requests until a later reply sets it again.
	 */
	private boolean hasMore = true;
	
	ListView listView;
	SZTitleBar titleBar;
	List<ClassBean> list ;
	private ClassListAdapter adapter;
	private View footView;
	private TextView foot_text;
	private ProgressBar foot_par;
	private PtrClassicFrameLayout mPtrFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_list);
		list = new ArrayList<ClassBean>();
		// Replaces the "20" default with the intent extra, which is null when the intent carries
		// none.
		type = getIntent().getStringExtra("type");
		initViews();
		loadData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.fg_second_listview);
		adapter = new ClassListAdapter(mContext);
		listView.setAdapter(adapter);
		footView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		// The footer sits at position list.size(), one past the last row; both the scroll check
		// and the click check rely on that.
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the footer: with 20 rows, positions 0 to 19 open details and a tap on the
				// footer at 20 does nothing.
				if (position < list.size()) {
					Intent it = new Intent(mContext,
							CourseDetailActivity.class);
					it.putExtra("classId", "" + list.get(position).getpId());
					it.putExtra("type", type);
					startActivity(it);
				}

			}
		});
		initTitleBar();
		initPulltoRefesh();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("班级页面");
		titleBar.setLeftClickFinish(this);

	}

	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);

		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A refresh may start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView,
						header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		// With pull-to-refresh off, the refresh starts on release after a pull of 1.2 header
		// heights, not during the pull.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	
	private void refresh() {
		pageNo = 1;
		// Clearing first makes the reply's rows the whole list again instead of being appended to
		// old pages.
		list.clear();
		loadData();
	}

	public void loadData() {
		String actionID = "trainApi/getSearchList";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pageNo", "" + pageNo);
		paramsMap.put("type", type);
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalcount) {

						List<ClassBean> dataList = HttpUtil.getResultBeans(data,
								ClassBean.class);
						list.addAll(dataList);
						// Example: totalcount is 45 and the list now holds 45 rows, so hasMore
						// turns false and the footer shows the end-of-data text.
						if (list.size() >= totalcount) {
							hasMore = false;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("没有更多数据!");
						} else {
							hasMore = true;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("上滑加载更多数据!");
						}

						// The adapter gets the whole accumulated list each time, not just the new
						// page.
						adapter.setData(list);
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
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex = view.getLastVisiblePosition();
			// Example: 20 rows are loaded and the footer is at 20, so an idle stop with position
			// 20 last visible fetches page 2.
			if (list.size() > 0 && list.size() == lastVisibleIndex) {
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
