/*
 * Shows a paged list of classes for an object id and a type, both taken from the launching intent.
 * Page one loads on creation and again on pull-down refresh. Later pages are appended when the
 * footer becomes the last visible row and the server's total says more rows exist. The isLoading
 * flag is set just before a next-page request and cleared by each of the three reply callbacks, so
 * idle scroll stops during a pending page do not start another one. Tapping a row opens course
 * detail, passing a type derived from this list's type.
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

public class ClassListOfCoachActivity extends BaseActivity implements OnScrollListener {

	/**
	 * Updated on every scroll, but the idle check reads the list's own last visible position
	 * instead.
	 */
	private int lastVisibleIndex;

	/**
	 * One-based page number, raised for each next-page request and lowered again when that request
	 * fails.
	 */
	private int pageNo = 1;
	private String type;
	private boolean hasMore = true;
	// A next-page request is on its way; no other is started until its reply comes.
	private boolean isLoading = false;
	/**
	 * Sent with every request, together with the type and the page number.
	 */
	private String objectId;

	ListView listView;
	SZTitleBar titleBar;
	List<ClassBean> list;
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
		type = getIntent().getStringExtra("type");
		objectId = getIntent().getStringExtra("objectId");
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
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < list.size()) {
					Intent it = new Intent(mContext, CourseDetailActivity.class);
					it.putExtra("classId", "" + list.get(position).getpId());
					// map the list type to the type expected by the detail page
					String detailType = "";
					// Example: list type "10" sends "20" and "30" sends "32"; any other value,
					// null included, sends an empty string.
					if ("10".equals(ClassListOfCoachActivity.this.type)) {
						detailType = "20";
					} else if ("30".equals(ClassListOfCoachActivity.this.type)) {
						detailType = "32";
					}
					it.putExtra("type", detailType);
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
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		// With pull-to-refresh off, the refresh starts on release after a pull of 1.2 header
		// heights.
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
		String actionID = "trainApi/getClassesOrClubLessions";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("objectId", objectId);
		paramsMap.put("type", type);
		paramsMap.put("pageNo", "" + pageNo);
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalcount) {

						isLoading = false;
						List<ClassBean> dataList = HttpUtil.getResultBeans(
								data, ClassBean.class);
						list.addAll(dataList);
						// Example: totalcount is 45 and the list holds 45 rows, so no further page
						// is requested until a refresh.
						if (list.size() >= totalcount) {
							hasMore = false;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("没有更多数据!");
						} else {
							hasMore = true;
							foot_par.setVisibility(View.GONE);
							foot_text.setText("上滑加载更多数据!");
						}

						// The adapter gets the whole accumulated list each time.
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
						// A token error also ends the pending request, so later scroll stops can
						// still ask for a page.
						isLoading = false;
						mPtrFrame.refreshComplete();
					}

				});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			lastVisibleIndex = view.getLastVisiblePosition();
			// Example: 20 rows are loaded and the footer is at position 20; an idle stop with 20
			// last visible and no pending request fetches page 2.
			if (!isLoading && list.size() > 0 && list.size() == lastVisibleIndex) {
				if (hasMore) {
					pageNo++;
					// Set before the request goes out, so a second idle stop while the reply is
					// pending fails the check above.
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
		// Overwritten by the idle check before it is read there.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
