/*
 * Shows one order fetched from the server by the order number and type passed in the launching
 * intent, and offers actions that depend on the order's state. Every onResume calls loadData,
 * whose callback stores the parsed OrderItemBean in mBean and calls initViewData, which fills the
 * views and then calls initState to pick the status image, bottom button and pay row for mState.
 * The confirm, refund, cancel and comment requests share mAsyncHttpResponseHandler and call
 * loadData again when onGetDate fires, so the screen redraws for the new state. In state 0 a
 * Handler runnable updates a payment countdown once a second until StopHndler or onDestroy removes
 * it.
 */
package com.ixlenix.avtivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.adapter.OrderHistoryAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.OrderItemBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.ApplyRefundWindow;
import com.ixlenix.div.EvaluateWindow;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.TitleTextButtonWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.FunctionUtil;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 * 
 * @Class Name OrderDetailActivity
 */
public class OrderDetailActivity extends BaseActivity {
	private SZTitleBar titleBar;
	private LinearLayout btnStart;
	private TextView tvB1, tvB2;
	private TextView tvTimeEnd, tvZhifu,tvCancel;
	private ImageView ivState;
	private RoundImageView rivHead;
	private ImageView ivTag, ivIcon;
	private ImageView ivPhone,ivMessage;
	private TextView tvOrderNo;
	private TextView tvTime;
	private TextView tvSubject;
	private TextView tvBody;
	private TextView tvAmount;
	private TextView tvLessionsnum;
	private TextView tvContactname;
	private TextView tvHistory, tvOrderNo2;
	private TextView tvCreatetime, tvPaymentType;
	private ListView lvHistory;
	private OrderHistoryAdapter mAdapter;
	/**
	 * mType is sent with every detail request and passed on to the payment screen; mTelString is
	 * the number the phone icon dials.
	 */
	private String mType, mTelString;
	/**
	 * Server state code of the order, copied from mBean on each load; initState switches on it.
	 */
	private int mState;
	/**
	 * Latest order read from the server, null until the first successful load; the countdown
	 * runnable, initState, isFK and publishComment read it.
	 */
	private OrderItemBean mBean;
	private String mOrderNo, mClassTpye;
	/**
	 * mToId is passed as "toId" to ReplyMessageActivity.
	 */
	private int mToId,mAppointId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		// Both extras are read once here and reused by every reload and by the pay button.
		mType = getIntent().getStringExtra("type");
		mOrderNo = getIntent().getStringExtra("orderNo");
		initTitleBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and again after returning from any screen opened here, so state
		// changes made elsewhere show up.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The payment countdown reposts itself, so it is removed when the screen goes away.
		handler.removeCallbacks(runnable);
	}

	private void initTitleBar() {
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情", R.color.white);
		titleBar.setLeftClickFinish(this);
	}

	private void initView() {
		btnStart = (LinearLayout) findViewById(R.id.btnStart);
		tvB1 = (TextView) findViewById(R.id.tvB1);
		tvB2 = (TextView) findViewById(R.id.tvB2);
		tvCancel=(TextView) findViewById(R.id.tvCancel);
		tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);
		tvZhifu = (TextView) findViewById(R.id.tvZhifu);
		ivState = (ImageView) findViewById(R.id.ivState);
		rivHead = (RoundImageView) findViewById(R.id.rivHead);
		ivTag = (ImageView) findViewById(R.id.ivTag);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		ivPhone.setOnClickListener(this);
		ivMessage = (ImageView) findViewById(R.id.ivMessage);
		ivMessage.setOnClickListener(this);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvSubject = (TextView) findViewById(R.id.tvSubject);
		tvBody = (TextView) findViewById(R.id.tvBody);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		tvLessionsnum = (TextView) findViewById(R.id.tvLessionsnum);
		tvContactname = (TextView) findViewById(R.id.tvContactname);
		tvHistory = (TextView) findViewById(R.id.tvHistory);
		tvOrderNo2 = (TextView) findViewById(R.id.tvOrderNo2);
		tvCreatetime = (TextView) findViewById(R.id.tvCreatetime);
		tvPaymentType = (TextView) findViewById(R.id.tvPaymentType);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		mAdapter = new OrderHistoryAdapter(mContext);
		lvHistory.setAdapter(mAdapter);
	}

	private void loadData() {
		String actionID = "myApi/myOrderDetail";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("type", mType);
		// The handler object is shared by all requests here; setListener replaces the previous
		// listener, so the callbacks set by the most recent call are the ones used.
		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

					@Override
					public void onGetDate(Object data, int totalCount) {
						mBean = HttpUtil.getResultBean(data,
								OrderItemBean.class);
						// A null parse result leaves the views as they were.
						if (mBean != null) {
							initViewData(mBean);
						}

					}

					@Override
					public void onLoadFailed() {
					}

					@Override
					public void onErrorToken() {
						// A token error closes the screen.
						finish();
					}
				});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	private void initViewData(OrderItemBean bean) {
		tvOrderNo.setText(bean.getOrderNo());
		// Only type "10" gets the sijiao tag; any other value, null included, gets the tuangou
		// tag.
		if ("10".equals(bean.getType())) {
			ivTag.setImageResource(R.mipmap.sijiao_tag);
		} else {
			ivTag.setImageResource(R.mipmap.tuangou_tag);
		}
		tvTime.setText(bean.getUpdatetime());
		tvSubject.setText(bean.getSubject());
		tvBody.setText(bean.getBody());
		tvAmount.setText("¥ " + bean.getAmount());
		tvLessionsnum.setText(bean.getTotalNumDispaly());
		tvContactname.setText(bean.getTitleName());
		mTelString = bean.getPhoneNo();
		mClassTpye=bean.getType();
		tvOrderNo2.setText(bean.getOrderNo());
		tvCreatetime.setText(bean.getCreatetime());
		// Any payment type other than "aliPay", null included, is shown as 微信.
		if ("aliPay".equals(bean.getPaymentType())) {
			tvPaymentType.setText("支付宝");
		} else {
			tvPaymentType.setText("微信");
		}

		ImageLoaderUtil.loadImg(bean.getContactHead(), rivHead);
		ImageLoaderUtil.loadImg(bean.getClassImg(), ivIcon);
		mState = bean.getState();
		// Clearing pending ticks before initState keeps a reload in state 0 from running two
		// countdowns, because initState posts a new one.
		StopHndler();
		// Only state 0 hides the history text, so a reload into another state shows it again.
		tvHistory.setVisibility(View.VISIBLE);
		initState();
		mToId=bean.getToId();
		mAppointId=bean.getAppointId();
		// Lessons left: with totalNum 10 and startcoursenums 3, rest is 7.
		int rest=bean.getTotalNum()-bean.getStartcoursenums();
		// Types "10" and "31" show started and remaining counts; other types show either that the
		// group course has started or its start time, chosen by compareCurrentDateTime on the
		// start time.
		if ("10".equals(mBean.getType())||"31".equals(mBean.getType())){
			tvHistory.setText("已开课"+bean.getStartcoursenums()+"课时, 还剩"+rest+"课时。");
		}else{
        if (!DateUtil.compareCurrentDateTime(mBean.getStarttime())) {
			tvHistory.setText("团购" + bean.getTotalNum() + "课时已开课");
		} else {
			tvHistory.setText("团购" + bean.getTotalNum() + "课时开课时间："
					+ bean.getStarttime());
		}}
		mAdapter.setData(bean.getOrderStartCourseHistory());
		// Runs after setData so it acts on the new history rows.
		FunctionUtil.getTotalHeightofListView(lvHistory);
	}
    /**
     * Each case sets only the views it names, so a value an earlier load left on a view stays
     * unless the current case overrides it.
     */
    public void initState(){
		switch (mState) {
		case 0:
			findViewById(R.id.llstate0).setVisibility(View.VISIBLE);
			btnStart.setVisibility(View.GONE);
			ivState.setImageResource(R.mipmap.beijing_yibaoming);
			tvHistory.setVisibility(View.GONE);
			tvZhifu.setText("去支付");
			tvTimeEnd.setVisibility(View.VISIBLE);
			// Same countdown text the runnable writes, so the first second is not blank.
			tvTimeEnd.setText("("+DateUtil.getExtraTimeFM(mBean.getCreatetime())+"后支付超时)");
			tvTimeEnd.setTextColor(getResources().getColor(R.color.color_txt_orange));
			// First tick one second from now; the runnable reposts itself while the payment window
			// is open.
			handler.postDelayed(runnable, 1000);
			tvZhifu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Payment goes to OrderDetailsActivity with the same order number and type
					// this screen received.
					Intent it = new Intent(mContext, OrderDetailsActivity.class);
					it.putExtra("orderNo",mOrderNo);
					it.putExtra("type",mType);
					startActivity(it);
				}
			});
			tvCancel.setVisibility(View.VISIBLE);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelOrder();
				}
			});
			break;
		case 1:
            // For group types "20" and "32", when compareCurrentDateTime on the start time returns
            // false, the order is offered for confirmation; every other state-1 order goes to
            // isFK.
            if (("20".equals(mBean.getType())||"32".equals(mBean.getType()))&&!DateUtil.compareCurrentDateTime(mBean.getStarttime())) {
	            isKK();
            }else{
			   isFK();
            }
			break;
		case 2:
			isKK();
			break;
		case 3:
			ivState.setImageResource(R.mipmap.beijing_chenggong);
			btnStart.setVisibility(View.VISIBLE);
			tvB1.setText("评价");
			// Opens the rating window; its submit callback sends the text and score through
			// publishComment.
			btnStart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EvaluateWindow.onSubmitInterface submitListener = new EvaluateWindow.onSubmitInterface() {

						@Override
						public void btnSubmitOnClick(String reason, int score) {
							publishComment(reason, score);
						}
					};
					EvaluateWindow evaluateWindow = new EvaluateWindow(
							OrderDetailActivity.this, submitListener);
					evaluateWindow
							.showAtLocation(findViewById(R.id.flt_container),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			break;
		case 4:
			ivState.setImageResource(R.mipmap.beijing_yifukuan);
			findViewById(R.id.llstate0).setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
			// States 4 to 10 show a label on the button and make it not clickable.
			btnStart.setClickable(false);
			tvB1.setText("退款中");
			break;
		case 5:
			ivState.setImageResource(R.mipmap.beijing_chenggong);
			findViewById(R.id.llstate0).setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setClickable(false);
			tvB1.setText("退款成功");
			break;
		case 6:
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			findViewById(R.id.llstate0).setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setClickable(false);
			tvB1.setText("退款已拒绝");
			break;
		case 7:
			ivState.setImageResource(R.mipmap.beijing_chenggong);
			findViewById(R.id.llstate0).setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setClickable(false);
			tvB1.setText("已评价");
			break;
		case 8:
			findViewById(R.id.llstate0).setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setClickable(false);
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvB1.setText("支付超时");
			break;
		case 9:
			findViewById(R.id.llstate0).setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setClickable(false);
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvB1.setText("课程已取消");
			break;
		case 10:
			findViewById(R.id.llstate0).setVisibility(View.GONE);
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setClickable(false);
			ivState.setImageResource(R.mipmap.beijing_yiguanbi);
			tvB1.setText("支付已取消");
			break;

		default:
			break;
		}
    }
	/**
	 * Shows the confirm-lesson button; tapping it opens a confirmation window whose confirm
	 * callback sends state 2.
	 */
	public void isKK() {
		ivState.setImageResource(R.mipmap.beijing_yikaike);
		findViewById(R.id.llstate0).setVisibility(View.GONE);
		btnStart.setVisibility(View.VISIBLE);
		tvB1.setText("确认开课");
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TitleTextButtonWindow.OnClickConfirmBTN confirmListener = new TitleTextButtonWindow.OnClickConfirmBTN() {
					@Override
					public void onClick() {
						ConfirmLesson(2);
					}
				};
				TitleTextButtonWindow confirmWindow = new TitleTextButtonWindow(OrderDetailActivity.this);
				confirmWindow.setTitleTextBTN("确认开课", "请确认教学课程已经进行，确认后课时费将打入教练账户", "确定", confirmListener);
				confirmWindow.showAtLocation(findViewById(R.id.flt_container),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	/**
	 * Refund is offered only while no lesson has started: startcoursenums 0 shows 申请退款 with a
	 * click listener, while 1 or more shows 待开课, and this branch sets no listener.
	 */
	public void isFK() {
		ivState.setImageResource(R.mipmap.beijing_yifukuan);
		findViewById(R.id.llstate0).setVisibility(View.GONE);
		btnStart.setVisibility(View.VISIBLE);
		if (mBean.getStartcoursenums()==0){
		tvB1.setText("申请退款");
		tvB1.setTextColor(getResources().getColor(R.color.white));
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplyRefundWindow.onSubmitInterface refundListener = new ApplyRefundWindow.onSubmitInterface() {

					@Override
					public void btnSubmitOnClick(String reason) {
						// Sends state 1 with the reason typed in the refund window.
						ApplyRefund(1, reason);//课程状态:1申请退款
					}
				};
				ApplyRefundWindow refundWindow = new ApplyRefundWindow(
						OrderDetailActivity.this, refundListener);
				refundWindow.showAtLocation(
						findViewById(R.id.flt_container),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}else{
		tvB1.setText("待开课");//初始化待开课按钮
		tvB1.setTextColor(getResources().getColor(R.color.white));
	}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivPhone:
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ mTelString));
			startActivity(intent);
			break;
		case R.id.ivMessage:
			Intent i=new Intent(mContext,ReplyMessageActivity.class);
			i.putExtra("toId", mToId);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created with the activity, so its runnables run on the thread that built it, the main
	 * thread, and may touch views.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// The window is fifteen minutes after creation (15 × 60 × 1000 = 900000 ms); while
			// inside it the text is refreshed and the tick reposted, otherwise the pay button
			// turns to a non-clickable timeout label and no further tick is posted.
			if(DateUtil.compareCurrentDateTime(mBean.getCreatetime(), 15*60*1000L)){//如果在支付时间内
				tvTimeEnd.setText("("+DateUtil.getExtraTimeFM(mBean.getCreatetime())+"后支付超时)");
				handler.postDelayed(this, 1000);
			}else{
				tvTimeEnd.setText("");
				tvZhifu.setText("支付已超时");
				tvZhifu.setClickable(false);
				tvZhifu.setTextColor(getResources().getColor(R.color.color_txt_orange));
			}
			// Runs in both branches, so the countdown color is set whether or not time is left.
			tvTimeEnd.setTextColor(getResources().getColor(R.color.color_txt_orange));
		}
	};

	// 确认开课
	private void ConfirmLesson(int state) {
		// Posts the new state for this order; when onGetDate fires the page reloads to show the
		// server's new state.
		String actionID = "myApi/updateMyTrainState";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("state", state+"");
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
	
	// 退款申请
	private void ApplyRefund(int state, String reason) {
		// Same endpoint as ConfirmLesson, with the refund reason added.
		String actionID = "myApi/updateMyTrainState";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("state", state+"");
		paramsMap.put("reason", reason);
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
	//待支付取消订单
	private void cancelOrder(){
		// Cancels an unpaid order; when onGetDate fires the page reloads, so the state-0 row is
		// replaced by the new state's layout.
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

	private void publishComment(String content, int score) {
		String actionID = "myApi/publishComment";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("appointId", mBean.getAppointId()+"");
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("content", content);
		paramsMap.put("score", score + "");
		// Maps the order type to the comment type: "10" or "20" sends "10", "31" or "32" sends
		// "30", anything else sends an empty string.
		String type = mBean.getType();
		if ("10".equals(type) || "20".equals(type))
			type = "10";
		else if ("31".equals(type) || "32".equals(type))
			type = "30";
		else
			type = "";
		paramsMap.put("type", type);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				// Shows the success toast and then reloads, so the evaluate button is replaced by
				// whatever state the server now reports.
				CToast.showToast(OrderDetailActivity.this, "评价成功",
						Toast.LENGTH_SHORT);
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
	 * Removes pending countdown ticks and clears the countdown text; initViewData calls it before
	 * every initState.
	 */
	private void StopHndler() {
		if (handler!=null){
		handler.removeCallbacks(runnable);}
		tvTimeEnd.setText("");
	}
}
