/*
 * Shows a paged list of clubs that the server returns for a fixed search type, adding one page at
 * a time as the user scrolls and starting over from page 1 on pull-to-refresh. The fields pageNo,
 * hasMore and list are shared: scrolling to the footer moves pageNo forward, each response appends
 * to list and recomputes hasMore, and a failed page moves pageNo back. Tapping a club opens its
 * detail screen, and the title bar's right button opens search.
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
import com.ixlenix.adapter.AppointGroupListAdapter_2;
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

public class AppointGroupActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	SZTitleBar titleBar;
	ListView listView;
	private AppointGroupListAdapter_2 adapter;
	private View footView;
	private ProgressBar foot_par;
	private TextView foot_text;
	/**
	 * Both scroll callbacks write this, but only the value set from getLastVisiblePosition in
	 * onScrollStateChanged is ever compared.
	 */
	private int lastVisibleIndex;
	/**
	 * One-based page number sent with each request. It goes up on scroll, down when that page
	 * fails, and back to 1 on refresh.
	 */
	private int pageNo = 1;
	List<ClubBean> list;
	/**
	 * Sent unchanged as the "type" parameter on every page request.
	 */
	private String type = "30";
	/**
	 * Recomputed by each successful response. While false, reaching the footer shows the end
	 * message and sends no request.
	 */
	private boolean hasMore = true;// 是否更多
	private PtrClassicFrameLayout mPtrFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_group);
		list = new ArrayList<ClubBean>();
		initViews();
		loadData();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.fg_second_listview);
		adapter = new AppointGroupListAdapter_2(mContext);
		listView.setAdapter(adapter);
		footView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		// With no header views, the footer sits at position list.size(). Both the click guard and
		// the end-of-list check depend on this.
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clicks on the footer fall outside the data range and are ignored.
				if (position < list.size()) {
					Intent it = new Intent(mContext,
							ClubDetail3_0Activity.class);
					it.putExtra("clubId", "" + list.get(position).getClubId());
					startActivity(it);
				}

			}
		});
		initTitleBar();
		initPulltoRefesh();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("俱乐部");
		titleBar.setLeftClickFinish(this);
		titleBar.setRightButton(R.mipmap.search3, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(AppointGroupActivity.this, SearchActivity.class);
				i.putExtra("initChoices", 2);
				startActivity(i);
			}
		});
	}

	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Refresh may start only when the list itself is scrolled to its top, not when
				// some other child is.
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
		// With pull-to-refresh off, refresh starts when the header is released past 1.2 times its
		// height, not while it is still being pulled.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	private void refresh() {
		// Resetting the page and clearing the list before the request makes page 1 replace the old
		// rows instead of being appended to them.
		pageNo = 1;
		list.clear();
		loadData();
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		String actionID = "trainApi/getSearchList";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pageNo", "" + pageNo);
		paramsMap.put("type", "" + this.type);
		// The inherited handler is reused, so each call replaces its listener. The response is
		// handled by whichever listener was set last.
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

					@Override
					public void onGetDate(Object data, int recordCount) {
						List<ClubBean> dataList = HttpUtil.getResultBeans(data,
								ClubBean.class);
						list.addAll(dataList);
						// recordCount is the server's total. For example, with a total of 25 and
						// pages of 10, the third page brings the list to 25, so hasMore becomes
						// false.
						if (list.size() >= recordCount) {
							hasMore = false;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("没有更多数据!");
						} else {
							hasMore = true;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("上滑加载更多数据!");

						}
						adapter.setData(list);

						// Each callback ends the refresh, so a header kept open during refresh
						// always closes, whatever the outcome.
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
						// A token error only closes the header and leaves pageNo as it is.
						mPtrFrame.refreshComplete();
					}
				});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex = view.getLastVisiblePosition();
			// With 10 rows at positions 0 to 9, a visible footer makes the last visible position
			// 10, which equals the list size and triggers the next page.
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
