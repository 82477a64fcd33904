/*
 * Shows the venues where a club card can be used, fetched from "mobileAppUser/cardUseVenues" with
 * no parameters. The fetch runs once on creation and again on each pull-down. A non-empty reply
 * replaces the adapter's rows; an empty or missing one keeps the old rows and shows a toast. A
 * token error closes the activity.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.adapter.BookClubPListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.ClubPhoneItemBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预定会馆卡可用场馆
 * 
 */
public class BookClubPActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private BookClubPListAdapter mAdapter;
	private ListView listView;
	private PtrClassicFrameLayout mPtrFrame;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookp);
		initViews();
	}

	private void initViews() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("预定场馆");

		mAdapter = new BookClubPListAdapter(this);
		listView = (ListView) findViewById(R.id.fg_second_listview);
		listView.setAdapter(mAdapter);
		initPulltoRefesh();
		// The first load runs without a pull gesture, and its listener still calls refreshComplete
		// on the header.
		cardUseVenues();
	}
	/**
	 * 预定会馆卡可用场馆
	 */
	private void cardUseVenues() {
		String actionID = "mobileAppUser/cardUseVenues";
		Map<String, String> paramsMap = new HashMap<String, String>();
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				// A null or empty result is handled in the same way below.
				List<ClubPhoneItemBean> list = HttpUtil.getResultBeans(data, ClubPhoneItemBean.class);
				if (list != null && list.size() > 0) {
					mAdapter.setData(list);
				} else {
					// The message asks the user to retry; pulling down repeats the request.
					CToast.showToast(mContext, "数据异常，请重试。", Toast.LENGTH_SHORT);
				}
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onLoadFailed() {
				// A failed load only closes the header and leaves any rows already shown.
				mPtrFrame.refreshComplete();
			}

			@Override
			public void onErrorToken() {
				// The screen closes without closing the header, since the activity is finishing.
				finish();
			}
		});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
	
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				cardUseVenues();
			}
		});

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}
}
