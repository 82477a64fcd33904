/*
 * Shows the user's venue orders for one state in a swipe list. Each row can be rated, deleted
 * through its right-hand swipe panel, or opened for details. setItemData must supply the tab
 * before onResume, because getOrderList sends the tab's value as the state filter. The list
 * reloads on every resume and on pull-down. Rating opens an EvaluateWindow whose submit posts a
 * comment; a successful comment or delete calls refresh, which clears the adapter and fetches the
 * list again. Each of the three requests installs its own listener on the shared response handler
 * right before posting.
 */
package com.ixlenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.adapter.VenueOrderListAdapter;
import com.ixlenix.avtivity.SwipeListView;
import com.ixlenix.avtivity.VenueOrderDetailsActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.TabItem;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.EvaluateWindow;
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
 * 球场订单列表
 */
public class VenueOrderListFragment extends BaseFragment {
	
	private View mMainView;
	private SwipeListView mListview;
	private VenueOrderListAdapter mAdapter;
	private PtrClassicFrameLayout mPtrFrame;
	private List<VenueOrderDetialBean> mOrderList;
	/**
	 * Sent as the type field of every published comment.
	 */
	private String mType="70"; //70 球场订单
	/**
	 * Set by setItemData; its value is the state filter for the order query.
	 */
	private TabItem mTab;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView=inflater.inflate(R.layout.fragment_orderlist, container, false);
		initView(inflater);
		return mMainView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// This does the first load and also picks up changes made while the fragment was paused,
		// such as in the detail screen.
		getOrderList();//重新刷新列表
	}


	@Override
	public void setItemData(TabItem tabItem) {
		mTab=tabItem;
	}
	
	/***
	 * 获取控件
	 */
	private void initView(LayoutInflater inflater) {
		// Runs before mListview is found; the pull handler reads mListview only when a pull
		// starts, by which time it is set.
		initPulltoRefesh();
		mListview=(SwipeListView)mMainView.findViewById(R.id.fg_second_listview);
		mAdapter = new VenueOrderListAdapter(mMainView.getContext(),new VenueOrderListAdapter.onReplyListener() {
			@Override
			public void btnRatedOnClick(VenueOrderDetialBean item) {
				//评价
				Evaluate(item.getAppointId(), item.getOrderno());
			}
			
			@Override
			public void onRightItemClick(String order) {
				//隐藏滑出的空间
				mListview.hiddenRight();
				// The swiped row is collapsed before the delete request, and the list reloads only
				// if the delete succeeds.
				deleteMyTrain(order);
				
			}
		});
		//设置右滑删除的宽度
		mAdapter.setmRightWidth(mListview.getRightViewWidth());
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VenueOrderDetialBean item = (VenueOrderDetialBean) mAdapter.getItem(position);
				Intent intent=new Intent();
				// The detail screen receives the order number under the orderNo extra.
				intent.putExtra("orderNo", item.getOrderNo());
				intent.setClass(mMainView.getContext(), VenueOrderDetailsActivity.class);
				mMainView.getContext().startActivity(intent);
			}
		});
	}
	
	/***
	 * 从网络获取数据
	 */
	private void getOrderList(){
		String actionID ="myApi/getMyVenueOrderList";
		Map<String,String> paramsMap=new HashMap<String,String>();
		// mTab must be set before this runs; a null tab fails here.
		paramsMap.put("state", mTab.getValue());
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object obj, int totalCount) {
					mOrderList = HttpUtil.getResultBeans(obj, VenueOrderDetialBean.class);
					// Replaces the adapter's rows with the parsed list, then closes the pull
					// header.
					mAdapter.setData(mOrderList);
					mPtrFrame.refreshComplete();
			}
			@Override
			public void onLoadFailed() {
				mPtrFrame.refreshComplete();
			}
			@Override
			public void onErrorToken() {
				// A token error ends the hosting activity; the header is still closed afterwards.
				getActivity().finish();
				mPtrFrame.refreshComplete();
			}
		});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
	
	/**
	 * 刷新界面
	 */
	public void refresh(){
		// Clearing first empties the list at once, so old rows are not shown while the request
		// runs.
		mAdapter.clear();
		getOrderList();
	}
	

	/**
	 * 下拉刷新
	 */
	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is allowed only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview,	header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// 下拉刷新
				refresh();
			}
		});
		// Same pull tuning as the other list screens: resistance 1.7, trigger at 1.2 header
		// heights, close in 200 and 500 ms, refresh on release.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	
	/**
	 * 球场订单评价
	 */
	private void Evaluate(final int id,final String orderNo) {
		// id and orderNo are final so the submit callback, fired later from the window, can post
		// them together with the typed content and score.
		EvaluateWindow.onSubmitInterface mSubmitListener=new EvaluateWindow.onSubmitInterface() {
					@Override
					public void btnSubmitOnClick(String content,int score) {
						publishComment(content,score,id,orderNo);
					}
				};
		EvaluateWindow window=new EvaluateWindow(getActivity(), mSubmitListener);
		// The window is anchored to the activity's flt_container view, so the host activity must
		// contain it.
		window.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);	
	}
	
	
	/**
	 * 发布评价
	 */
	private void publishComment(String content,int score ,int appointId,String orderNo){
		String actionID ="myApi/publishComment";
		Map<String,String> paramsMap=new HashMap<String,String>();
		// Integers are sent as strings; appointId 12 and score 5 become "12" and "5", and type is
		// always mType.
		paramsMap.put("appointId", appointId+"");
		paramsMap.put("orderNo", orderNo);
		paramsMap.put("content", content);
		paramsMap.put("score", score+"");
		paramsMap.put("type", mType);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object obj, int totalCount) {
				// On success a toast confirms the rating, then the list is cleared and reloaded.
				CToast.showToast(getActivity(), "评价成功", Toast.LENGTH_SHORT);
				//评价成功 刷新列表
				refresh();
			}
			@Override
			public void onLoadFailed() {
				
			}
			@Override
			public void onErrorToken() {
				
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
	
	/***
	 * 删除订单
	 * @param orderNo
	 */
	public void deleteMyTrain(String orderNo) {
		String actionID="myApi/deleteMyTrain";
		Map<String,String > paramsMap=new HashMap<String,String>();
		// The empty-string concatenation turns a null order number into the text "null" rather
		// than a null map value.
		paramsMap.put("orderNo", ""+orderNo);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onGetDate(Object obj, int totalCount) {
				// 成功回调----
				refresh();//刷新
			}
			@Override
			public void onLoadFailed() {
				// A failed delete only closes the header; the row stays until the next reload.
				mPtrFrame.refreshComplete();
			}
			@Override
			public void onErrorToken() {
				mPtrFrame.refreshComplete();
			}
		});
		mHttpUtil.post(actionID,paramsMap, mAsyncHttpResponseHandler);//POST异步交互
	}
	
}
