/*
 * Shows one tab's list of lesson orders in a pull-to-refresh swipe list and drives per-order
 * actions through popup windows. The tab set by setItemData supplies the state filter that
 * loadData posts to the server, and each resume, pull or refresh fetches the list again and feeds
 * the adapter. A row's left button routes by order state to a detail screen, a lesson
 * confirmation, a refund request or a rating form. The swipe-revealed right button deletes the
 * order. Every request registers its listener on the same inherited response handler just before
 * posting, and each successful change calls refresh to reload the list.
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
import com.ixlenix.adapter.OrderDetailsListAdapter;
import com.ixlenix.avtivity.OrderDetailActivity;
import com.ixlenix.avtivity.OrderDetailsActivity;
import com.ixlenix.avtivity.SwipeListView;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.bean.OrderItemBean;
import com.ixlenix.bean.TabItem;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.ApplyRefundWindow;
import com.ixlenix.div.EvaluateWindow;
import com.ixlenix.div.TitleTextButtonWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * setItemData must run before the fragment resumes, because onResume calls loadData, which reads
 * the tab's value without a null check.
 */
public class OrderManagerFragment extends BaseFragment {

	private PtrClassicFrameLayout mPtrFrame;
	private View mMainView;
	private TabItem mTab;
	/**
	 * Assigned after initPulltoRefesh runs; the pull handler reads this field only when the user
	 * pulls, by which time initView has set it.
	 */
	private SwipeListView mListview;
	private OrderDetailsListAdapter mAdapter;
	private String mSellerType;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Both steps of initView look up views inside this inflated layout, so it must exist
		// before initView is called.
		mMainView = inflater.inflate(R.layout.fragment_orderlist, container, false);
		initView(inflater);

		return mMainView;
	}


	@Override
	public void onActivityCreated(@Nullable
	Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including returns from the activities started below; unlike
		// refresh, the adapter is not cleared first, so an empty result leaves the previous rows
		// shown.
		loadData();
	};

	@Override
	public void setItemData(TabItem tabItem) {
		this.mTab = tabItem;
	}

	private void initView(LayoutInflater inflater) {

		initPulltoRefesh();

		mListview = (SwipeListView)mMainView.findViewById(R.id.fg_second_listview);


		// leftbtnOnClick hands the row to the state switch, while onRightItemClick receives the
		// order number of the swiped row.
		mAdapter = new OrderDetailsListAdapter(mMainView.getContext(), new OrderDetailsListAdapter.onBtnClick() {
			@Override
			public void leftbtnOnClick(final OrderItemBean item) {
				doLeftBtnWork(item);
			}
			@Override
			public void onRightItemClick(String	 order) {
				// Closes the revealed right view before the delete request is sent.
				mListview.hiddenRight();
				deleteMyTrain(order);
			}
		});

		// Passes the swipe list's right-view width to the adapter before the adapter is attached
		// to the list.
		mAdapter.setmRightWidth(mListview.getRightViewWidth());
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new
				AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

						// A tap on the row itself opens the order detail screen with the same type
						// and order number that the state 0 left button passes to
						// OrderDetailsActivity.
						OrderItemBean item = (OrderItemBean) mAdapter.getItem(position);
						Intent intent = new Intent();
						intent.putExtra("type", item.getType());
						intent.putExtra("orderNo", item.getOrderNo());
						intent.setClass(mMainView.getContext(), OrderDetailActivity.class);
						mMainView.getContext().startActivity(intent);
					}
				}
		);
	}


	private void doLeftBtnWork(final OrderItemBean item) {

		// States outside 0 to 3 fall to default, and the left button then does nothing.
		switch (item.getState()) {
			case 0:
				Intent it = new Intent(getActivity(),OrderDetailsActivity.class);
				it.putExtra("orderNo", item.getOrderNo());
				it.putExtra("type", item.getType());
				startActivity(it);
				break;
			case 1:
				// For state 1, type "20" always goes to lesson confirmation, and type "32" goes
				// there only when DateUtil.compareCurrentDateTime returns false for the start
				// time. For example, type "32" with a true result, or type "10", opens the refund
				// form instead.
				if ("20".equals(item.getType())) {
					isKK(item);
				} else if ("32".equals(item.getType()) && !DateUtil.compareCurrentDateTime(item.getStarttime())) {
					isKK(item);

				} else {
					isFK(item);
				}

				break;
			case 2:
				isKK(item);

				break;
			// The braces scope the listener and window locals to this case; the submit callback
			// forwards the rating with the row's appoint id, type and order number to
			// publishComment.
			case 3: {

				EvaluateWindow.onSubmitInterface submitListener = new EvaluateWindow.onSubmitInterface() {
					@Override
					public void btnSubmitOnClick(String content, int score) {

						//content 评论内容
						publishComment(content, score, item.getAppointId(), item.getType(),item.getOrderNo());
					}
				};

				EvaluateWindow evaluateWindow = new EvaluateWindow(getActivity(), submitListener);
				evaluateWindow.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			default:
				break;
		}

	}

	/**
	 * Shows a confirmation window, and only pressing its confirm button posts state 2 for this
	 * order through ConfirmLesson.
	 */
	public void isKK(final OrderItemBean item) {
		TitleTextButtonWindow.OnClickConfirmBTN confirmListener = new TitleTextButtonWindow.OnClickConfirmBTN() {
			@Override
			public void onClick() {

				//确认开课
				ConfirmLesson(2, item.getOrderNo());
			}
		};
		TitleTextButtonWindow confirmWindow = new TitleTextButtonWindow(getActivity());
		confirmWindow.setTitleTextBTN("确认开课", "请确认教学课程已经进行，确认后课时费将打入教练账户", "确定", confirmListener);
		confirmWindow.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Opens the refund form, and the entered reason is posted with state 1 for this order through
	 * ApplyRefund.
	 */
	public void isFK(final OrderItemBean item) {
		ApplyRefundWindow.onSubmitInterface refundListener = new ApplyRefundWindow.onSubmitInterface() {
			@Override
			public void btnSubmitOnClick(String reason) {
				//申请退款
				ApplyRefund(1, reason, item.getOrderNo());
			}
		};

		ApplyRefundWindow refundWindow = new ApplyRefundWindow(getActivity(), refundListener);
		refundWindow.showAtLocation(getActivity().findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Fetches this tab's orders; the pull header is released on success, failure and token error
	 * alike, so it closes after any of these three callbacks.
	 */
	private void loadData() {

		String actionID = "myApi/myLessions";

		Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("state", mTab.getValue());
		mAsyncHttpResponseHandler.setListener(new
				MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {

						List<OrderItemBean> beans = HttpUtil.getResultBeans(data, OrderItemBean.class);
						// A null or empty result keeps whatever the adapter already holds, which
						// after refresh is an empty list.
						if (beans != null && beans.size() > 0) {
							mAdapter.setData(beans);
						}
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onLoadFailed() {
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onErrorToken() {
						// On a token error the hosting activity is closed before the header is
						// released.
						getActivity().finish();
						mPtrFrame.refreshComplete();

					}
				});

		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

	}

	/**
	 * Shares its endpoint with ApplyRefund, where only the state value and the extra reason field
	 * differ. The list reloads only on success, and failures leave it unchanged.
	 */
	private void ConfirmLesson(final int state, String orderNo) {
		String actionID = "myApi/updateMyTrainState";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", orderNo);
		paramsMap.put("state", state + "");

		mAsyncHttpResponseHandler.setListener(new
				MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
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

	private void replyComment(String id, String replystring) {
		String actionID = "my/replyComment";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("sellerType", mSellerType);
		paramsMap.put("commentId", id);
		paramsMap.put("reply", replystring);


		mAsyncHttpResponseHandler.setListener(new
				MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
						CToast.showToast(mContext, "评论成功", Toast.LENGTH_SHORT);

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

	private void ApplyRefund(int state, String reason, String orderNo) {
		String actionID = "myApi/updateMyTrainState";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", orderNo);
		paramsMap.put("state", state + "");
		paramsMap.put("reason", reason);

		mAsyncHttpResponseHandler.setListener(new
				MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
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

	/**
	 * Posts a rating, sending the score and appoint id as decimal strings; for example, score 4
	 * becomes "4".
	 */
	private void publishComment(String content, int score, int appointId, String type, String orderNo) {
		String actionID = "myApi/publishComment";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", orderNo);
		paramsMap.put("appointId", appointId + "");
		paramsMap.put("content", content);
		paramsMap.put("score", score + "");

		// Type mapping: "10" or "20" sends "10", "31" or "32" sends "30", and any other type sends
		// the initial typestr value unchanged.
		String typestr = "";
		if ("10".equals(type) || "20".equals(type)) {
			typestr = "10";
		} else if ("31".equals(type) || "32".equals(type)) {
			typestr = "30";
		}
		paramsMap.put("type", typestr);

		mAsyncHttpResponseHandler.setListener(new
				MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
						CToast.showToast(getActivity(), "评价成功", Toast.LENGTH_SHORT);
						refresh();
					}

					@Override
					public void onLoadFailed() {
					}

					@Override
					public void onErrorToken() {
					}
				}

		);

		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

	}

	/**
	 * Unlike the other update requests, failures and token errors here also release the pull
	 * header.
	 */
	public void deleteMyTrain(String orderNo) {
		String actionID = "myApi/deleteMyTrain";
		Map<String, String> paramsMap = new HashMap<String, String>();

		// Concatenating with "" turns a null order number into the text "null" instead of storing
		// null.
		paramsMap.put("orderNo", "" + orderNo);
		mAsyncHttpResponseHandler.setListener(new
														   MyAsyncHttpResponseHandler.onGetDateListener() {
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
														   }
		);

		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

	}


	/**
	 * Clearing first means an empty reply leaves the list empty rather than showing the old rows.
	 */
	public void refresh() {
		mAdapter.clear();
		loadData();
	}

	private void initPulltoRefesh() {
		mPtrFrame = (PtrClassicFrameLayout) mMainView.findViewById(R.id.rotate_header_web_view_frame);

		// Lets the header's last-update time be tracked against this fragment.
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pulling is allowed only when the list, not the frame's content view, can be
				// pulled down, which is when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});




		// A resistance of 1.7 damps the finger movement, and the header must be pulled to 1.2
		// times its height to trigger a refresh. Both durations are in milliseconds.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(500);
		// With pull-to-refresh off, the refresh starts on release rather than as soon as the
		// threshold is crossed, and the header then stays visible until refreshComplete is called.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);


	}
}
