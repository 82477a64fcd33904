/*
 * Shows the user's training orders as a paged list that grows when the user scrolls to the footer,
 * reloads from page one on pull-down, and lets a swiped row be deleted. loadData and deleteMyTrain
 * both replace the listener on the inherited mAsyncHttpResponseHandler just before posting, so the
 * callbacks that run are those of the latest call. The rows live in list: loadData only appends to
 * it, and refresh empties it and resets pageNo to 1. adapter.setData(list) then shows the rows.
 * hasMore, isLoading and the footer text decide whether the next scroll asks for page pageNo + 1.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.MyTrainingListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.MyTrainingBean;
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

public class MyTrainingActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	SwipeListView listView;
	private View footView;
	private TextView foot_text;
	private ProgressBar foot_par;
	/**
	 * The 1-based number of the page most recently asked for. It is raised before a next-page
	 * request and lowered again if that request fails.
	 */
	private int pageNo = 1;
	private MyTrainingListAdapter adapter;
	List<MyTrainingBean> list;
	/**
	 * onScroll sets this, but onScrollStateChanged overwrites it before reading it, so only the
	 * value taken when scrolling stops counts.
	 */
	private int lastVisibleIndex;
	/**
	 * Becomes false once the rows held reach the server's totalCount. While it is false, reaching
	 * the footer only shows the no-more text.
	 */
	private boolean hasMore = true;
	// A next-page request is on its way; no other is started until its reply comes.
	private boolean isLoading = false;
	SZTitleBar titleBar;
	private PtrClassicFrameLayout mPtrFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytraining);
		list = new ArrayList<MyTrainingBean>();
		initViews();
		loadData();
	}

	private void initViews() {
		listView = (SwipeListView) findViewById(R.id.fg_second_listview);
		// 设置适配器
		adapter = new MyTrainingListAdapter(mContext,
				listView.getRightViewWidth());

		// 设置监听
		adapter.setOnRightItemClickListener(new MyTrainingListAdapter.onRightItemClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				// Closes the swiped row's action view; the rows are reloaded once the delete is done.
				listView.hiddenRight();
				deleteMyTrain(adapter.getItem(position).getOrderNo());
			}
		});
		listView.setAdapter(adapter);

		// The footer comes after the last row, at position list.size(). onScrollStateChanged and
		// onItemClick both rely on that position.
		footView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		listView.addFooterView(footView);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnScrollListener(this);

		// 设置条目点击监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click on the footer gives a position equal to getCount(), so this check keeps
				// the footer from opening a detail page.
				if (position < adapter.getCount()) {
					Intent it = new Intent(mContext,
							OrderDetailsActivity.class);
					MyTrainingBean b = adapter.getItem(position);
					it.putExtra("type", b.getType());
					it.putExtra("orderNo", b.getOrderNo());
					startActivity(it);
				}
			}
		});

		initTitleBar();
		initPulltoRefesh();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("我的培训");
		titleBar.setLeftClickFinish(this);
	}

	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull starts a refresh only when the list is already at its top. Otherwise the
				// pull just scrolls the list.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
		// The header moves more slowly than the finger and must be pulled to 1.2 times its height.
		// With setPullToRefresh(false) the refresh starts on release, and the header stays shown
		// until refreshComplete.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * Paging is reset and the rows are emptied before page 1 is asked for, so the reply replaces
	 * the list instead of adding to it.
	 */
	private void refresh() {
		pageNo = 1;
		list.clear();
		loadData();
	}

	/**
	 * On success the whole list is reloaded from page 1 through refresh. On failure or a token
	 * error only the pull-to-refresh header is closed, and the rows stay as they were.
	 */
	public void deleteMyTrain(String orderNo) {
		String actionID = "myApi/deleteMyTrain";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Joining with "" turns a null orderNo into the text "null" instead of throwing.
		paramsMap.put("orderNo", "" + orderNo);
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
						refresh();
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

	/**
	 * Posts pageNo. On success it appends that page's rows to list, sets hasMore and the footer,
	 * and hands the whole list to the adapter. Every outcome clears isLoading and closes the
	 * refresh header, so neither outlasts the reply.
	 */
	public void loadData() {
		String actionID = "myApi/myLessions";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pageNo", "" + pageNo);
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
						isLoading = false;
						List<MyTrainingBean> dataList = HttpUtil
								.getResultBeans(data, MyTrainingBean.class);
						list.addAll(dataList);
						// totalCount is compared with all rows held so far. With 25 and 20 rows
						// held, hasMore stays true; at 25 it becomes false.
						if (list.size() >= totalCount) {
							hasMore = false;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("没有更多数据!");
						} else {
							hasMore = true;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("上滑加载更多数据!");
						}
						adapter.setData(list);
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onLoadFailed() {
						isLoading = false;
						// A failed next page is asked again on the next scroll.
						if (pageNo > 1) {
							pageNo--;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("上滑加载更多数据!");
						}
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onErrorToken() {
						isLoading = false;
						mPtrFrame.refreshComplete();
					}

				});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging is checked only when scrolling stops. With 20 rows the footer sits at position
		// 20, so a last visible position of 20 means the footer is on screen and the next page is
		// asked for.
		if (scrollState == SCROLL_STATE_IDLE) {
			lastVisibleIndex = view.getLastVisiblePosition();
			if (!isLoading && list.size() > 0 && list.size() == lastVisibleIndex) {
				if (hasMore) {
					pageNo++;
					// isLoading is set before the request goes out, so later idle events skip this
					// branch until one of the callbacks clears it.
					isLoading = true;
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
