/*
 * Shows one club event order, looked up by the order number from the launching intent, and offers
 * the action that fits the order's state code. Each onResume reloads the detail. initViewData
 * fills the views, clears any running countdown, stores the state and lets initState set the badge
 * image, button labels and click actions. State 0 starts a one-second countdown runnable on the
 * handler, and StopHndler removes it on every reload and in onDestroy. The pay, confirm, comment
 * and cancel actions each post a request through the inherited response handler, and on success
 * reload the detail so the screen redraws for the new state.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.EventOrderBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.EvaluateWindow;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.TitleTextButtonWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

public class EventOrderDetailsActivity extends BaseActivity{
	private ImageView ivState;
	private RoundImageView rivHead;
	private ImageView ivIcon;
	private ImageView ivPhone;
	private TextView tvCourseName;
	private TextView tvOrderNo;
	private TextView tvUTime;
	private TextView tvCtime;
	private TextView tvAmount;
	private TextView tvContactname;
	private TextView tvAddress;
	private TextView tvOrderNo2;
	private TextView tvCreatetime;
	private TextView tvPaymentType;
	private TextView tvTimeEnd;
	private TextView tvCancel;
	private TextView tvSubmitAndShow;
	private SZTitleBar titleBar;
	private String mType;
	/**
	 * Order number from the "orderNo" extra; it is sent with every request here and passed on to
	 * BookEventActivity.
	 */
	private String mOrderNo;
	/**
	 * Last loaded detail; the countdown runnable and publishComment read it, so they need a load
	 * to have succeeded first.
	 */
	private EventOrderBean mBean;
	private String mTelString;
	private int mToId;
	private int mOrigin;
	/**
	 * State code from the last load; initState switches on it.
	 */
	private int mState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_orderdetails);
		mOrderNo = getIntent().getStringExtra("orderNo");

		initTitleBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also refreshes the order when the user returns from
		// a screen this one started, such as BookEventActivity.
		loadData();
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情", R.color.white);
		titleBar.setLeftClickFinish(this);
	}

	private void initView() {
		ivState = (ImageView) findViewById(R.id.ivState);
		rivHead =  (RoundImageView) findViewById(R.id.rivHead);
		ivIcon =  (ImageView) findViewById(R.id.ivIcon);
		ivPhone =  (ImageView) findViewById(R.id.ivPhone);
		// The phone icon is routed to this activity's onClick, which opens the dialer.
		ivPhone.setOnClickListener(this);

		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvUTime = (TextView) findViewById(R.id.tvUTime);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		tvContactname = (TextView) findViewById(R.id.tvContactname);
		tvOrderNo2 = (TextView) findViewById(R.id.tvOrderNo2);
		tvCreatetime = (TextView) findViewById(R.id.tvCreatetime);
		tvPaymentType = (TextView) findViewById(R.id.tvPaymentType);
		tvAddress = (TextView) findViewById(R.id.tvAddress);

		tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvSubmitAndShow = (TextView) findViewById(R.id.tvSubmitAndShow);
		tvCtime = (TextView) findViewById(R.id.tvCtime);
	}

	/**
	 * Handler bound to the thread that creates the activity; it schedules the payment countdown.
	 */
	Handler handler = new Handler();


	private static String CLUB_VENUEORDER_TYPE = "70";
	/**
	 * Type code sent with the detail request and with comments.
	 */
	private static String CLUB_EVENTORDER_TYPE = "80";



	/**
	 * 获取订单正常数据
	 */
	public void loadData() {
		String actionID = "myApi/getMyClubActivityOrderDetail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("type", CLUB_EVENTORDER_TYPE);
		// Each request here replaces the listener on the same inherited handler object just before
		// posting.
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
						// A null bean leaves the screen as it was.
						mBean = HttpUtil.getResultBean(data, EventOrderBean.class);
						if (mBean != null) {
							initViewData(mBean);
						}
					}

					@Override
					public void onLoadFailed() {
					}

					@Override
					public void onErrorToken() {
						finish();
					}

				});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	private void initViewData(EventOrderBean bean) {
		ImageLoaderUtil.loadImg(bean.getContactHead(), rivHead);
		ImageLoaderUtil.loadImg(bean.getClubActivityImg(), ivIcon);
		tvOrderNo.setText(bean.getOrderno());
		tvUTime.setText(bean.getUpdatetime());
		tvCtime.setText(bean.getStartTime());
		tvAmount.setText("¥ " + bean.getAmount());
		tvAddress.setText(bean.getDetailAddress());
		tvContactname.setText(bean.getContactname());
		// Kept for the dial intent built in onClick.
		mTelString = bean.getContacttel();
		tvCourseName.setText(bean.getSubject());
		// Clears a countdown left from an earlier load before initState may post a new one, so
		// repeated onResume calls leave at most one countdown queued.
		StopHndler();
		mState = bean.getState();
		initState();
		tvOrderNo2.setText(bean.getOrderno());
		tvCreatetime.setText(bean.getCreatetime());
		tvPaymentType.setVisibility(View.VISIBLE);
		// Calling equals on the literal means a null payment type falls to the else branch, which
		// hides the row, as does any value other than the two known ones.
		if ("aliPay".equals(bean.getPaymentType())) {
			tvPaymentType.setText("支付宝");
		} else if ("weixinPay".equals(bean.getPaymentType())) {
			tvPaymentType.setText("微信");
		} else {
			tvPaymentType.setVisibility(View.GONE);
		}
	}


	/**
	 * 根据订单状态设置界面
	 */
	public void initState() {
		// Codes outside 0 to 10 leave the views as they were. States that only show a label turn
		// clicks off with setClickable(false) rather than removing a listener set under an earlier
		// state.
		switch (mState) {
		case 0:
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.VISIBLE);
			ivState.setImageResource(R.mipmap.beijing_yibaoming);
			tvSubmitAndShow.setText("去支付");
			//计时器倒计时
			tvTimeEnd.setVisibility(View.VISIBLE);
			// Shows the remaining payment time right away; the runnable posted next refreshes it
			// each second.
			tvTimeEnd.setText("("+ DateUtil.getExtraTimeFM(mBean.getCreatetime()) + "后支付超时)");
			handler.postDelayed(runnable, 1000);
			tvSubmitAndShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//去支付
					Intent it = new Intent(mContext, BookEventActivity.class);
					it.putExtra("orderNo", mOrderNo);
					startActivity(it);
				}
			});

			tvCancel.setVisibility(View.VISIBLE);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//取消订单
					cancelOrder();
				}
			});
			break;
		case 1:// 1-待确认
			ivState.setImageResource(R.mipmap.beijing_yifukuan);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setText("确认完成");
			tvSubmitAndShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showSubmitWindow();
				}
			});
			tvCancel.setVisibility(View.GONE);
			break;
		case 2:// 2-已预约、待赴约
			ivState.setImageResource(R.mipmap.beijing_yifukuan);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			break;
		case 3:// 3-赴约完成、待评价
			ivState.setImageResource(R.mipmap.beijing_chenggong);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("评价");
			tvSubmitAndShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The rating window hands the entered text and star score back through
					// btnSubmitOnClick, which posts the comment.
					EvaluateWindow.onSubmitInterface submitListener = new EvaluateWindow.onSubmitInterface() {
						@Override
						public void btnSubmitOnClick(String content, int score) {
							publishComment(content, score);
						}
					};
					EvaluateWindow evaluateWindow = new EvaluateWindow(
							EventOrderDetailsActivity.this, submitListener);
					evaluateWindow.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			break;
		case 4:// 4-用户申请退款
			ivState.setImageResource(R.mipmap.beijing_yifukuan);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("退款中");
			break;
		case 5:// 5-退款成功
			ivState.setImageResource(R.mipmap.beijing_chenggong);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("退款成功");
			break;
		case 6:// 6-退款被拒绝
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("退款已拒绝");
			break;
		case 7:
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvSubmitAndShow.setClickable(false);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("已评价关闭");
			break;
		case 8:
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvSubmitAndShow.setText("支付超时已关闭");
			break;
		case 9:
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvSubmitAndShow.setClickable(false);
			tvSubmitAndShow.setText("取消课程已关闭");
			break;
		case 10:
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvSubmitAndShow.setText("取消支付已关闭");
			break;

		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		case R.id.ivPhone:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + mTelString));
			startActivity(intent);
			break;
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// The check uses a 15-minute span from the creation time, 15 × 60 × 1000 = 900000 ms;
			// while it holds, the label is refreshed and the runnable reposts itself one second
			// later.
			if (DateUtil.compareCurrentDateTime(mBean.getCreatetime(), 15 * 60 * 1000l)) {// 订单没有关闭
				tvTimeEnd.setText("(" + DateUtil.getExtraTimeFM(mBean.getCreatetime()) + "后支付超时)");
				handler.postDelayed(this, 1000);
			} else {
				tvTimeEnd.setText("");
				tvSubmitAndShow.setText("支付已超时");
				tvSubmitAndShow.setClickable(false);
				tvCancel.setVisibility(View.GONE);
				tvSubmitAndShow.setTextColor(getResources().getColor(R.color.color_txt_orange));
			}
		}
	};

	/**
	 * Asks for confirmation in a bottom popup; only the confirm button triggers the state update.
	 */
	public void showSubmitWindow() {
		TitleTextButtonWindow.OnClickConfirmBTN confirmListener = new TitleTextButtonWindow.OnClickConfirmBTN() {
			@Override
			public void onClick() {
				onSuccessVenueOrder();
			}
		};
		TitleTextButtonWindow confirmWindow = new TitleTextButtonWindow(EventOrderDetailsActivity.this);
		confirmWindow.setTitleTextBTN("确认订单", "请确认预约场地已经进行，确认后课时费将打入对方账户", "确定", confirmListener);
		confirmWindow.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	//修改订单状态为3
	private void onSuccessVenueOrder() {
		// Posts the order number with state "3"; on success the detail is reloaded so initState
		// redraws for the new code. Failures and token errors do nothing.
		String actionID = "myApi/updateMyTrainState";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("state", "3");
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				loadData();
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
	 * 提交评论
	 *
	 * @param content
	 */
	private void publishComment(String content, int score) {
		String actionID = "myApi/publishComment";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// appointId comes from the loaded bean, so this needs mBean from an earlier load;
		// concatenating "" turns the value into a string.
		paramsMap.put("appointId", mBean.getAppointId()+"");
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("content", content);
		paramsMap.put("score", score + "");// 星级
		// Comments are tagged with the event order type code, the same one loadData sends.
		mType = CLUB_EVENTORDER_TYPE;
		paramsMap.put("type", mType);
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
					@Override
					public void onGetDate(Object data, int totalCount) {
						CToast.showToast(EventOrderDetailsActivity.this, "评价成功", Toast.LENGTH_SHORT);
						// Reloading picks up the order's new state after the comment is accepted.
						loadData();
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
	 * 取消订单
	 *
	 */
	private void cancelOrder() {
		// Only the order number is sent; a successful cancel reloads the detail so the new state
		// code redraws the buttons.
		String actionID = "trainApi/cancelOrderUnpay";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", mOrderNo);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				loadData();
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
	 * Removing callbacks that are not queued does nothing, so this can run on every load and again
	 * on destroy; it also blanks the countdown label.
	 */
	private void StopHndler() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		tvTimeEnd.setText("");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the queued runnable keeps it from running against the views of a finished
		// activity.
		StopHndler();
	}
}
