/*
 * Lists venues page by page from "trainApi/getSearchVenueList", narrowed by area, program, sort
 * order and an optional date and hour window. The chosen filters live in mLocationCode,
 * mProgameCode, mOrderCode and ptBean. Every change of filter, and every pull-down, calls
 * refresh(), which restarts at page 1 with an empty mList. Stopping the scroll with the footer row
 * as the last visible row asks for the next page. Each reply appends to mList and passes the whole
 * list to the adapter. getArea and loadData both set their listener on the same inherited handler
 * object before posting.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixlenix.R;
import com.ixlenix.adapter.VenuseListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.FilterItem;
import com.ixlenix.bean.FilterListItem;
import com.ixlenix.bean.PickTimeBean;
import com.ixlenix.bean.VenuesBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.dlg.ListDialog;
import com.ixlenix.dlg.PickTimePeriodUtil;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.MapExtraUnit;
import com.ixlenix.util.SharedPreferencesUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointSiteMActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private SZTitleBar titleBar;
	private LinearLayout llLocation;
	private LinearLayout llProgame;
	private LinearLayout llOrder;
	private VenuseListAdapter mAdapter;
	private ListView listView;
	/**
	 * Every venue loaded so far, across all pages. Item clicks index into it, and its size is also
	 * the position of the footer row.
	 */
	private List<VenuesBean> mList = new ArrayList<VenuesBean>();
	private PtrClassicFrameLayout mPtrFrame;
	private List<FilterListItem> filterList;
	private PickTimeBean ptBean;
	private TextView tvTime;
	private TextView tvTitleLoction;
	private TextView tvPrograme;
	private TextView tvNumber;
	private TextView tvChooseTime;
	private TextView tvOrder;
	private LinearLayout llNumber;
	/**
	 * Page sent with the next request. It starts at 1.
	 */
	private int pageNo = 1;
	private View footView;
	ArrayList<FilterItem> OrderList;
	private ProgressBar foot_par;
	private TextView foot_text;
	private int lastVisibleIndex;
	/**
	 * Set from each reply: true while fewer venues are loaded than the server's total count.
	 */
	private boolean hasMore = true;
	// A next-page request is on its way; no other is started until its reply comes.
	private boolean isLoading = false;
	ArrayList<FilterItem> loclist;
	ArrayList<FilterItem> prolist;
	/**
	 * The three codes are joined as "area,program,order" into the filters parameter. Each starts
	 * at "0".
	 */
	private String mLocationCode = "0";
	private String mProgameCode = "0";
	private String mOrderCode = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_site);
		initViews();
		loadData();
	}

	private void initViews() {
		initTitleBar();
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTitleLoction = (TextView) findViewById(R.id.tvTitleLoction);
		tvPrograme = (TextView) findViewById(R.id.tvPrograme);
		tvNumber = (TextView) findViewById(R.id.tvNumber);
		tvChooseTime = (TextView) findViewById(R.id.tvChooseTime);
		tvOrder = (TextView) findViewById(R.id.tvOrder);
		tvChooseTime.setOnClickListener(this);
		llNumber = (LinearLayout) findViewById(R.id.llNumber);
		llLocation = (LinearLayout) findViewById(R.id.llLocation);
		llProgame = (LinearLayout) findViewById(R.id.llProgame);
		llOrder = (LinearLayout) findViewById(R.id.llOrder);
		listView = (ListView) findViewById(R.id.fg_second_listview);
		mAdapter = new VenuseListAdapter(mContext);
		listView.setAdapter(mAdapter);
		footView = LayoutInflater.from(mContext).inflate(R.layout.layout_foot_item, null);

		foot_par = (ProgressBar) footView.findViewById(R.id.foot_par);
		foot_text = (TextView) footView.findViewById(R.id.foot_text);

		// The footer sits after the last venue, at position mList.size(). Its spinner and text
		// report the paging state.
		listView.addFooterView(footView);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the footer row has position mList.size(), so this check keeps it from
				// indexing past the list.
				if (position < mList.size()) {
					Intent intent = new Intent(AppointSiteMActivity.this, SiteDetailsActivity.class);
					intent.putExtra("VenueId", mList.get(position).getVenueId());
					startActivity(intent);
				}
			}
		});
		initPulltoRefesh();
		setFilterView();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("约场馆");
		titleBar.setLeftClickFinish(this);
		// The city saved under "address_city" is shown, or an empty string if none is stored.
		// Tapping it does nothing.
		String city = SharedPreferencesUtil.getString(this, "address_city", "");
		titleBar.setRightTextButton(city, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * 获取当前定位所在的城市区县
	 */
	private void initSearchUnit() {
		MapExtraUnit.getCityDistrict(this, new MapExtraUnit.BDLocationListenerOver() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				location.getAddress();
			}
		});
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvChooseTime:
			// The same button toggles the time filter. With no time set it opens the picker; with
			// a time set it clears it. Both paths reload from page 1.
			if (ptBean == null) {
				PickTimePeriodUtil dtpDialog = new PickTimePeriodUtil(AppointSiteMActivity.this);
				dtpDialog.dateTimePicKDialog(new PickTimePeriodUtil.OnReturnListener() {

					@Override
					public void onEnsure(PickTimeBean bean) {
						ptBean = bean;
						// The date is followed by two spaces and then "start~end" hours.
						tvTime.setText(ptBean.getDate() + "  " + ptBean.getShourString() + "~"
								+ ptBean.getEhourString());
						tvChooseTime.setText("清除时间筛选");
						refresh();
					}

					@Override
					public void onCancel() {

					}
				});
			} else {
				ptBean = null;
				tvChooseTime.setText("指定时间");
				tvTime.setText("请指定时间筛选空闲场馆");

				refresh();
			}

			break;
		}
	}

	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull only starts a refresh when the list can be pulled down, that is, when it
				// is at its top.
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

	/**
	 * This is the second step of choosing a location. The value picked from loclist is sent as
	 * areaId, and the sub-areas returned are offered in a new dialog. The picked sub-area's id
	 * becomes mLocationCode. An empty or null reply opens no dialog.
	 */
	private void getArea(String areaId) {
		String actionID = "mobileAppUser/getArea";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("areaId", "" + areaId);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				ArrayList<FilterItem> list = (ArrayList<FilterItem>) HttpUtil.getResultBeans(data, FilterItem.class);
				if (list != null && list.size() > 0) {
					
					ListDialog ad = new ListDialog(mContext, list, new ListDialog.OnChooseBack() {

						@Override
						public void OnItemClick(FilterItem item) {
							mLocationCode = "" + item.getAreaId();
							tvTitleLoction.setText(item.getName());
							refresh();
						}
					});
					ad.show();
				}
			}

			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onErrorToken() {
			}
		});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	/**
	 * Reads the saved filter list again on each call. It returns null when nothing is saved or the
	 * index is out of range. Index 0 feeds the location filter and index 1 the program filter.
	 */
	private ArrayList<FilterItem> getFilter(int index) {
		List<FilterListItem> list = SharedPreferencesUtil.getFilterList(mContext);
		if (list == null || index >= list.size()) {
			return null;
		}
		return (ArrayList<FilterItem>) list.get(index).getFilterValue();
	}

	private void setFilterView() {
		filterList = SharedPreferencesUtil.getFilterList(mContext);
		if (filterList != null && filterList.size() != 0) {
			// Until the user picks something, the filter group names serve as the labels.
			tvTitleLoction.setText(filterList.get(0).getFilterName());// 地理位置
			if (filterList.size() > 1) {
				tvPrograme.setText(filterList.get(1).getFilterName());// 项目
			}
		}

		loclist = getFilter(0);
		llLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loclist == null || loclist.size() == 0) {
					return;
				}
				ListDialog ad = new ListDialog(AppointSiteMActivity.this.mContext, loclist, new ListDialog.OnChooseBack() {

					@Override
					public void OnItemClick(FilterItem item) {
						getArea(item.getValue());
					}
				});
				ad.show();

			}
		});

		prolist = getFilter(1);
		llProgame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (prolist == null || prolist.size() == 0) {
					return;
				}
				ListDialog ad = new ListDialog(AppointSiteMActivity.this.mContext, prolist, new ListDialog.OnChooseBack() {

					@Override
					public void OnItemClick(FilterItem item) {
						mProgameCode = item.getValue();
						tvPrograme.setText(item.getName());
						refresh();

					}
				});
				ad.show();
			}
		});

		// The sort options are fixed here. Values "0" to "4" become the third field of the filters
		// parameter.
		OrderList = new ArrayList<FilterItem>();
		FilterItem f1 = new FilterItem();
		f1.setName("综合");
		f1.setValue("0");
		FilterItem f2 = new FilterItem();
		f2.setName("距离");
		f2.setValue("1");
		FilterItem f3 = new FilterItem();
		f3.setName("价格低到高");
		f3.setValue("2");
		FilterItem f4 = new FilterItem();
		f4.setName("价格高到低");
		f4.setValue("3");
		FilterItem f5 = new FilterItem();
		f5.setName("评价");
		f5.setValue("4");
		OrderList.add(f1);
		OrderList.add(f2);
		OrderList.add(f3);
		OrderList.add(f4);
		OrderList.add(f5);
		llOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ListDialog ad = new ListDialog(AppointSiteMActivity.this.mContext, OrderList, new ListDialog.OnChooseBack() {

					@Override
					public void OnItemClick(FilterItem item) {
						mOrderCode = item.getValue();
						tvOrder.setText(item.getName());
						refresh();
					}
				});
				ad.show();
			}
		});
	}

	/**
	 * pageNo and mList are reset before the request, so the reply builds the list afresh. hasMore
	 * is set again by that reply.
	 */
	private void refresh() {
		pageNo = 1;
		mList.clear();
		
		loadData();
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		String actionID = "trainApi/getSearchVenueList";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pageNo", pageNo + "");
		// For example, area "12", program "0" and order "2" give "12,0,2".
		paramsMap.put("filters", mLocationCode + "," + mProgameCode + "," + mOrderCode);
		// The time window is sent only while a time filter is set.
		if (ptBean != null) {
			paramsMap.put("dateTime", ptBean.getDate() + "");
			paramsMap.put("placeStartHour", ptBean.getShour() + "");
			paramsMap.put("placeEndHour", ptBean.getEhour() + "");
		}
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				isLoading = false;
				// Shows the server's total match count, not the number loaded so far.
				tvNumber.setText(totalCount + "");
				List<VenuesBean> dataList = HttpUtil.getResultBeans(data, VenuesBean.class);
				mList.addAll(dataList);
				// Suppose two pages have brought 20 venues and totalCount is 25. Then hasMore
				// stays true. Once 25 are loaded it becomes false and the footer says there is no
				// more.
				if (mList.size() >= totalCount) {
					hasMore = false;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("没有更多数据!");
				} else {
					hasMore = true;
					foot_par.setVisibility(View.GONE);
					foot_text.setText("上滑加载更多数据!");
				}
				mAdapter.setData(mList);
				// Closes the pull-down header. It is called on every outcome, including loads not
				// started by a pull.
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
				// A token error only clears the loading flag and the header; the list is left as
				// it was.
				isLoading = false;
				mPtrFrame.refreshComplete();
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// This replaces the value from onScroll with the list's own last visible position,
			// read at rest.
			lastVisibleIndex = view.getLastVisiblePosition();
			// The footer is at index mList.size(), so equality means the footer is the last
			// visible row. For example, with 10 venues the footer is at 10.
			if (!isLoading && mList.size() > 0 && mList.size() == lastVisibleIndex) {
				if (hasMore) {
					// The page number is advanced before the request. refresh() resets it to 1, and
					// a failed next page puts it back.
					pageNo++;
					isLoading = true;
					loadData();
					// The footer shows a spinner until the reply's handler hides it.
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first item 3 with 8 items visible gives 3 + 8 - 1 = 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

}
