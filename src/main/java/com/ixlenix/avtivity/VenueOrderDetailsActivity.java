/*
 * Shows one venue-booking order, named by the "orderNo" intent extra, and offers the actions
 * allowed by its state. onCreate binds the views, and every onResume fetches the order through
 * loadData. The response fills the screen in initViewData, which stops any running countdown and
 * then calls initState to choose the state image and set up the action buttons. The cancel,
 * confirm and comment actions each post to the server through the inherited mHttpUtil and
 * mAsyncHttpResponseHandler, then call loadData again so the screen shows the new state. For an
 * unpaid order, a Handler-driven runnable refreshes the remaining payment time once per second.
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
import com.ixlenix.bean.OrderPlaceMapBean;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.EvaluateWindow;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.div.TitleTextButtonWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenueOrderDetailsActivity extends BaseActivity{

	//场馆预订
	private static String CLUB_VENUEORDER_TYPE = "70";
	//赛事预订
	private static String CLUB_EVENTORDER_TYPE = "80";
	/**
	 * Views are looked up once in initTitleBar and initView; the data-bound ones are filled again
	 * on every load.
	 */
	private SZTitleBar titleBar;
	private ImageView ivState,ivIcon,ivPhone;
	private RoundImageView rivHead;
	private TextView tvOrderNo,tvUTime,tvAmount,tvContactname,tvProject,tvCourseName,tvCtime,tvTimeEnd,tvCancel;
	private TextView tvOrderNo2,tvCreatetime,tvPaymentType;
	private TextView tvSite1,tvSite2,tvSite3,tvSite4;
	private TextView tvSubmitAndShow;
	private String mOrderNo;
	private int mState;
	/**
	 * Contact phone from the last loaded order, read by the dial button in onClick.
	 */
	private String mTelString;
	/**
	 * Last loaded order. The countdown runnable and publishComment read it, so they only work
	 * after a load has succeeded.
	 */
	private VenueOrderDetialBean mBean;
	/**
	 * Four site slots in layout order; initViewData fills them by index from the order's place
	 * list.
	 */
	private List<TextView> tvSites;
	private int mToId;
	private int mOrigin;
	private String mType;


	/**
	 * Handler and runnable that drive the payment countdown; StopHndler removes the pending
	 * runnable.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The cast makes the product a long: 1000*60*15 = 900000 ms, a 15-minute payment
			// window measured from the order's creation time.
			if (DateUtil.compareCurrentDateTime(mBean.getCreatetime(),(long) 1000*60*15)) {
				tvTimeEnd.setText("("+ DateUtil.getExtraTimeFM(mBean.getCreatetime())+"后支付超时"+")");
				// Re-posting itself makes the runnable tick once per second until the window check
				// fails.
				handler.postDelayed(this, 1000);
			} else {
				// Past the window, the countdown is cleared and the pay button turns into a
				// disabled timeout label, with cancel hidden.
				tvTimeEnd.setText("");
				tvSubmitAndShow.setText("支付已超时");
				tvSubmitAndShow.setClickable(false);
				tvCancel.setVisibility(View.GONE);
				tvSubmitAndShow.setTextColor(getResources().getColor(R.color.color_txt_orange));
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_orderdetails);
		// The order number is read once here and used by every request this screen sends.
		mOrderNo = getIntent().getStringExtra("orderNo");
		initTitleBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume, not onCreate, means returning from the payment screen shows fresh
		// state.
		loadData();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar=(SZTitleBar)findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情",R.color.white);
		titleBar.setLeftClickFinish(this);
	}



	private void initView() {
		ivState = (ImageView) findViewById(R.id.ivState);
		rivHead = (RoundImageView) findViewById(R.id.rivHead);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		ivPhone.setOnClickListener(this);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvUTime = (TextView) findViewById(R.id.tvUTime);
		tvAmount = (TextView) findViewById(R.id.tvAmount);
		tvContactname = (TextView) findViewById(R.id.tvContactname);
		tvOrderNo2 = (TextView) findViewById(R.id.tvOrderNo2);
		tvCreatetime = (TextView) findViewById(R.id.tvCreatetime);
		tvPaymentType = (TextView) findViewById(R.id.tvPaymentType);
		tvProject = (TextView) findViewById(R.id.tvProject);
		tvTimeEnd = (TextView) findViewById(R.id.tvTimeEnd);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvCourseName = (TextView) findViewById(R.id.tvCourseName);
		tvSubmitAndShow = (TextView) findViewById(R.id.tvSubmitAndShow);
		tvCtime = (TextView) findViewById(R.id.tvCtime);
		tvSite1 = (TextView) findViewById(R.id.tvSite1);
		tvSite2 = (TextView) findViewById(R.id.tvSite2);
		tvSite3 = (TextView) findViewById(R.id.tvSite3);
		tvSite4 = (TextView) findViewById(R.id.tvSite4);
		tvSites=new ArrayList<TextView>();
		tvSites.add(tvSite1);
		tvSites.add(tvSite2);
		tvSites.add(tvSite3);
		tvSites.add(tvSite4);
	}

	/**
	 * The listener is set on the shared response handler right before posting. Each request method
	 * replaces it, so the last method to run handles the next response.
	 */
	public void loadData() {
		String actionID = "myApi/getMyVenueOrderDetail";
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("orderNo", mOrderNo);
		paramsMap.put("type", CLUB_VENUEORDER_TYPE);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onGetDate(Object data, int totalCount) {
				mBean = HttpUtil.getResultBean(data, VenueOrderDetialBean.class);
				if (mBean != null) {
					initViewData(mBean);
				}
			}

			@Override
			public void onErrorToken() {
				finish();
			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	/**
	 * Fills every field from the order and then derives the button state. This is the single place
	 * that turns a server response into UI.
	 */
	private void initViewData(VenueOrderDetialBean bean) {
		ImageLoaderUtil.loadImg(bean.getContactHead(),rivHead);
		ImageLoaderUtil.loadImg(bean.getVenueHead(), ivIcon);
		tvOrderNo.setText(bean.getOrderNo());
		tvUTime.setText(bean.getUpdatetime());
		// Each "00:00:00" is replaced with a space, so a midnight timestamp shows as just its date
		// part.
		String venueDate=bean.getVenuePlaceDate().replaceAll("00:00:00"," ");
		tvCtime.setText(venueDate);
		tvAmount.setText("¥ "+bean.getAmount());
		tvProject.setText(bean.getProjectName());
		tvContactname.setText(bean.getContactname());
		mTelString = bean.getContacttel();
		tvCourseName.setText(bean.getSubject());
		List<OrderPlaceMapBean> placeBeens = bean.getOrderPlaceMaps();

		// Each place becomes a visible line of its name and a one-hour range. For example, place
		// "A" with hour 9 gives "A 9:00~10:00". Slots with no place keep their layout visibility.
		for (int i = 0; i < placeBeens.size(); i++) {
			int hour=placeBeens.get(i).getPlaceHour();
			String siteText= placeBeens.get(i).getPlaceName()+" "+hour+":00~"+ (hour+1)+":00";
			tvSites.get(i).setText(siteText);
			tvSites.get(i).setVisibility(View.VISIBLE);
		}

		// The countdown has to be stopped before initState. Otherwise each reload of an unpaid
		// order would post another runnable, and several would tick at once.
		StopHndler();
		mState = bean.getState();
		initState();
		tvOrderNo2.setText(bean.getOrderNo());
		tvCreatetime.setText(bean.getCreatetime());
		// Only the exact value "aliPay" shows the Alipay label; any other value, including null,
		// shows WeChat.
		if ("aliPay".equals(bean.getPaymentType())) {
			tvPaymentType.setText("支付宝");
		}else {
			tvPaymentType.setText("微信");
		}
	}

	/**
	 * Sets the state image, the main button text and listener, and the cancel button from mState.
	 * Values outside 0 to 10 leave the views as they were.
	 */
	public void initState() {
		switch (mState) {
		case 0:
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.VISIBLE);
			ivState.setImageResource(R.mipmap.beijing_yibaoming);
			tvSubmitAndShow.setText("去支付");
			tvTimeEnd.setVisibility(View.VISIBLE);
			// The first countdown text is set right away; the runnable posted next updates it one
			// second later.
			tvTimeEnd.setText("("+ DateUtil.getExtraTimeFM(mBean.getCreatetime())+"后支付超时"+")");
			handler.postDelayed(runnable, 1000);
			tvSubmitAndShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Payment is continued on BookSiteActivity with the same order number; when
					// the user comes back, onResume reloads the state.
					Intent it = new Intent(mContext,BookSiteActivity.class);
					it.putExtra("orderNo", mOrderNo);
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
			ivState.setImageResource(R.mipmap.beijing_yifukuan);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setText("确认完成");
			tvSubmitAndShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming goes through a dialog first, so one tap does not change the
					// order.
					showSubmitWindow();
				}
			});
			tvCancel.setVisibility(View.GONE);
			break;
		case 2:
			ivState.setImageResource(R.mipmap.beijing_yifukuan);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			break;
		case 3:
			ivState.setImageResource(R.mipmap.beijing_chenggong);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("评价");
			tvSubmitAndShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The evaluate window returns the text and score through this callback, which
					// sends them with publishComment.
					EvaluateWindow.onSubmitInterface submitListener = new EvaluateWindow.onSubmitInterface() {
						@Override
						public void btnSubmitOnClick(String reason, int score) {
							publishComment(reason,score);
						}
					};
					EvaluateWindow evaluateWindow = new EvaluateWindow(VenueOrderDetailsActivity.this,submitListener);
					evaluateWindow.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
			break;
		case 4:
			ivState.setImageResource(R.mipmap.beijing_yifukuan);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("退款中");
			break;
		case 5:
			ivState.setImageResource(R.mipmap.beijing_chenggong);
			tvSubmitAndShow.setVisibility(View.VISIBLE);
			tvSubmitAndShow.setClickable(false);
			tvCancel.setVisibility(View.GONE);
			tvSubmitAndShow.setText("退款成功");
			break;
		case 6:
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
		// ivPhone is the only view registered with this listener in initView.
		case R.id.ivPhone:
			// ACTION_DIAL opens the dialer with the contact's number filled in; the user still
			// places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mTelString));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 确认订单
	 */
	public void showSubmitWindow() {
		TitleTextButtonWindow.OnClickConfirmBTN confirmListener = new TitleTextButtonWindow.OnClickConfirmBTN() {
			@Override
			public void onClick() {
				onSuccessVenueOrder();
			}
		};
		TitleTextButtonWindow confirmWindow = new TitleTextButtonWindow(this);
		// The dialog tells the user that confirming moves the lesson fee to the other party's
		// account. Only the confirm button leads to the state update.
		confirmWindow.setTitleTextBTN("确认订单", "请确认预约场地已经进行，确认后课时费将打入对方账户", "确定", confirmListener);
		confirmWindow.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void onSuccessVenueOrder() {
		String actionID = "myApi/updateMyTrainState";
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("orderNo", mOrderNo);
		// Sends state "3", so after the reload initState shows the evaluate button for that state.
		paramsMap.put("state", "3");
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onGetDate(Object data, int totalCount) {
				// Reloads so the screen picks up the state the server now holds.
				loadData();
			}

			@Override
			public void onErrorToken() {

			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	private void publishComment(String content,int score) {
		String actionID = "myApi/publishComment";
		Map<String,String> paramsMap = new HashMap<String,String>();
		// The appointment id comes from the loaded order and is sent as a string, like the score.
		paramsMap.put("appointId",mBean.getAppointId()+"");
		paramsMap.put("orderNo",mOrderNo);
		paramsMap.put("content",content);
		paramsMap.put("score",score+"");
		// Comments on this screen always go out with the venue-order type.
		mType = CLUB_VENUEORDER_TYPE;
		paramsMap.put("type",mType);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onGetDate(Object data, int totalCount) {
				// After the success toast, the reload moves the screen to whatever state the
				// server gives the commented order.
				CToast.showToast(VenueOrderDetailsActivity.this, "评价成功", Toast.LENGTH_SHORT);
				loadData();
			}

			@Override
			public void onErrorToken() {

			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		// Cancels an unpaid order; the reload then redraws the screen for the closed state.
		String actionID = "trainApi/cancelOrderUnpay";
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("orderNo",mOrderNo);
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onGetDate(Object data, int totalCount) {
				loadData();
			}

			@Override
			public void onErrorToken() {

			}
		});
		mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
	}

	/**
	 * Removing callbacks is harmless when none are pending. The countdown text is cleared either
	 * way.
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
		// Stopping the countdown here keeps the runnable from updating the views of a destroyed
		// activity.
		StopHndler();
	}
}
