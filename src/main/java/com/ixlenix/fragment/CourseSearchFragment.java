/*
 * Shows one search's course results as a paged list, reloading page 1 on a pull-down and fetching
 * the next page when the list settles with its footer row in view. loadData() posts pageNo, type
 * and keyWord through the inherited HTTP helper and response handler. Its callbacks append the
 * returned beans to list, set hasMore from the server's total and hand the whole list to the
 * adapter. isLoading marks a next-page request: the scroll listener sets it, the callbacks clear
 * it, and the pull-down handler refuses to start while it is set.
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
import com.ixlenix.adapter.CourseSearchListAdapter;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.CourseSBean;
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

public class CourseSearchFragment extends BaseFragment implements
		AbsListView.OnScrollListener {
	/**
	 * Sent as the type parameter on every request; nothing in this class changes it.
	 */
	private String type = "52";
	/**
	 * Page to request next; starts at 1, grows by one for each next-page load and goes back to 1
	 * on refresh.
	 */
	private int pageNo = 1;
	
	private PtrClassicFrameLayout mPtrFrame;
	private View footView;
	private View mMainView;
	SZTitleBar titleBar;
	ListView listView;
	/**
	 * Every row loaded so far across all pages; the adapter is always handed this whole list, not
	 * just the latest page.
	 */
	List<CourseSBean> list;
	TabItem tag;
	private CourseSearchListAdapter adapter;
	/**
	 * Becomes false once the rows held reach the server's total count; from then on the scroll
	 * listener only shows the no-more-data text.
	 */
	private boolean hasMore = true;
	private boolean isLoading = false;
	private int lastVisibleIndex;
	private ProgressBar foot_par;
	private TextView foot_text;
	private String keyWord;
	public CourseSearchFragment() {
		super();
	}

	@SuppressLint({ "NewApi", "ValidFragment" })
	public CourseSearchFragment(TabItem tag) {
		super();

		this.tag = tag;
	}
	
	@SuppressLint("ValidFragment")
	public CourseSearchFragment(String keyWord) {
		// The keyword is also stored through keepKeyWord(), so onCreate() can read it back after a
		// re-creation.
		this.keyWord = keyWord;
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

		// Created here, before the first loadData(), because the response callback and the click
		// and scroll listeners all read it.
		list = new ArrayList<CourseSBean>();

		// 进来才刷新
		loadData();
	}

	private void initViews(LayoutInflater inflater) {

		initTitleBar();

		listView = (ListView) mMainView.findViewById(R.id.fg_second_listview);

		adapter = new CourseSearchListAdapter(inflater.getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer row sits at position list.size(), so this check keeps a tap on the
				// footer from opening a page.
				if (position < list.size()) {
					Intent i = new Intent(getActivity(), WebSiteActivity.class);
					i.putExtra("key_web_url",
							"http://courses.example:8080/MsSportApiServer/trainApi/LearnCourseClick/"
									+ list.get(position).getCourseId());
					getActivity().startActivity(i);
				}
			}
		});

		// Footer foot
		footView = LayoutInflater.from(mMainView.getContext()).inflate(
				R.layout.layout_foot_item, null);
		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);
		// Added after the adapter rows, the footer takes position list.size(), one past the last
		// data row; onScrollStateChanged() relies on that to detect the bottom.
		listView.addFooterView(footView);

		listView.setOnScrollListener(this);

		// 下拉刷新
		initPulltoRefesh();

	}
	private void initTitleBar() {
		titleBar = (SZTitleBar) mMainView.findViewById(R.id.titleBar);
		titleBar.setVisibility(View.GONE);
	}

	private void initPulltoRefesh() {

		mPtrFrame = (PtrClassicFrameLayout) mMainView
				.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull is allowed only while the list is scrolled to its very top and no next page is loading.
				return !isLoading && PtrDefaultHandler.checkContentCanBePulledDown(frame,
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
		// With pull-to-refresh off, the refresh starts on release rather than as soon as the
		// distance is reached. The header then stays shown until refreshComplete() is called from
		// a load callback.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
	private void refresh() {

		// Clearing the rows and resetting pageNo before the request makes the page-1 response
		// replace what was shown instead of being appended to it.
		list.clear();
		pageNo = 1;
		loadData();

	}
	/**
	 * 从服务获取数据
	 */
	public void loadData() {
		if (isAdded()) {
			String actionID = "trainApi/getSearchList";
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("pageNo", "" + pageNo);
			paramsMap.put("type", ""+type);
			paramsMap.put("keyWord", ""+keyWord);

			// The handler is shared, so each call swaps in a fresh listener for the request about
			// to be sent.
			mAsyncHttpResponseHandler
					.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

						@Override
						public void onGetDate(Object obj, int totalCount) {
							isLoading = false;
							List<CourseSBean> datas = HttpUtil
									.getResultBeans(obj,CourseSBean.class);

							list.addAll(datas);
							// Example: totalCount 25 with pages of 10 rows. After page 2 the list
							// holds 20, so hasMore stays true; after page 3 it holds 25 and the
							// no-more-data text shows.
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

							// Ends a running pull-down refresh; a next-page load reaches this line
							// as well.
							mPtrFrame.refreshComplete();
						}

						@Override
						public void onLoadFailed() {
							// A failed next page is asked again on the next scroll.
							if (isLoading) {
								// isLoading is true only for a next-page request, so only that
								// case rolls the page back. For example, pageNo 3 returns to 2,
								// and the next bottom scroll asks for 3 again; a failed refresh
								// leaves pageNo at 1.
								pageNo--;
								foot_par.setVisibility(View.GONE);
								foot_text.setText("上滑加载更多数据!");
							}
							isLoading = false;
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
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			lastVisibleIndex = view.getLastVisiblePosition();

			// 如果下拉到最底部，则自动加载更多--底部加一项布局(footview)
			if (list.size() > 0 && list.size() == lastVisibleIndex && !isLoading) {

				if (hasMore) {
					// pageNo and isLoading change before the request, so a second idle event
					// during the load is ignored and a pull-down is blocked.
					pageNo++;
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

		// Kept current while scrolling; onScrollStateChanged() overwrites it with the list's own
		// last visible position before using it.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

	}

}
