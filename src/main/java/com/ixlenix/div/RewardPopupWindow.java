/*
 * A bottom sheet for choosing a reward amount and a payment method before paying. The constructor
 * sets up the window, then builds the views from the payJson entry in the given map. It then
 * selects the first price and the first pay mode, which fills priceIdOrValue, mMoney, mTip and
 * code. The confirm button closes the sheet and posts these values, plus the anonymity flag, to
 * the pay endpoint. It then reports the amount and tip to the caller. When the server answers, the
 * result is handed to the Alipay or WeChat Pay helper, depending on the chosen pay mode code.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.alpay.PayUtil;
import com.ixlenix.bean.PayModeItem;
import com.ixlenix.bean.PriceInfoBean;
import com.ixlenix.bean.RewardPayBean;
import com.ixlenix.bean.TrainingDetailBean;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.wxpay.WXPayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RewardPopupWindow extends PopupWindow {
	private Button btnEnsure;
	private ImageButton ibBack;

	private ImageView ivNiMing;
	private TextView tvChooseMoney1;
	private TextView tvChooseMoney2;
	private TextView tvChooseMoney3;
	private TextView tvChooseMoney4;
	/**
	 * Built while the fields are still null, so the array holds nulls until initView fills each
	 * slot with the view found by id.
	 */
	private TextView tvChoose[] = { tvChooseMoney1, tvChooseMoney2,
			tvChooseMoney3, tvChooseMoney4 };
	private int tvChooseMoney[] = { R.id.tvChoose1, R.id.tvChoose2,
			R.id.tvChoose3, R.id.tvChoose4 };
	private int ivChooseMoney[] = { R.id.ivChoose1, R.id.ivChoose2,
			R.id.ivChoose3, R.id.ivChoose4 };
	private int moneys[] = { 1, 2, 5, 10 };

	private RelativeLayout rlPaymode1;
	private RelativeLayout rlPaymode2;

	/**
	 * Also starts as nulls. initView fills one slot for each pay mode in the pay data.
	 */
	private RelativeLayout rlPaymode[] = { rlPaymode1, rlPaymode2 };
	private int intPaymodeId[] = { R.id.rlPaymode1, R.id.rlPaymode2 };
	private String Paymodes[] = { "aliPay", "weixinPay" };
	private int intbtnPaymode[] = { R.id.btnPaymode1, R.id.btnPaymode2 };

	private View mMenuView;
	private RewardPayBean rpb = null;
	private String code, mMoney, mTip;
	private int priceIdOrValue;
	/**
	 * Anonymity flag sent as memo. It starts at 1, and chooseNiMing switches it between 1 and 0
	 * along with the icon.
	 */
	private int memo = 1;
	/**
	 * Origin key passed to the Alipay helper, which can be changed with setOrigin before
	 * confirming.
	 */
	int mOrigin = PayUtil.WEBSITE_ACTIVITY;
	protected HttpUtil mHttpUtil;
	protected MyAsyncHttpResponseHandler mAsyncHttpResponseHandler;
	private onRewardEnsureInterface mOnRewardEnsure;

	private Map<String, String> mMap;
	private Activity activity;

	/**
	 * 确认打赏回调
	 */
	public interface onRewardEnsureInterface {
		public void btnEnsureOnClick(String mMoney, String mTip);
	}

	public RewardPopupWindow(Activity context,
			onRewardEnsureInterface onRewardEnsure, Map<String, String> map) {
		super(context);
		mHttpUtil = HttpUtil.getInstance(context);
		mAsyncHttpResponseHandler = new MyAsyncHttpResponseHandler(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMap = map;
		activity = context;
		mMenuView = inflater.inflate(R.layout.fc_popwin_reward, null);
		this.mOnRewardEnsure = onRewardEnsure;
		// The content view must be set before initView looks up child views. The defaults selected
		// next need the views and pay data that initView prepares.
		basicSetting();
		initView();
		chooseMoney(0);
		choosePayMode(0);
	}

	public void setOrigin(int key) {
		mOrigin = key;
	}

	public void initView() {
		try {
			// A missing payJson entry becomes the text "null" here. A parse error is caught and
			// printed so the fallback below can run.
			rpb = JSON.parseObject("" + mMap.get("payJson"),
					RewardPayBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Missing or malformed pay data leaves no price or pay mode to choose.
		if (rpb == null) {
			rpb = new RewardPayBean();
			rpb.setPriceInfo(new ArrayList<PriceInfoBean>());
			rpb.setPayModes(new ArrayList<PayModeItem>());
		}

		ibBack = (ImageButton) mMenuView.findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btnEnsure = (Button) mMenuView.findViewById(R.id.btnEnsure);
		btnEnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				loadData();
				// This callback runs right after the request is posted, before any server response
				// arrives.
				mOnRewardEnsure.btnEnsureOnClick(mMoney, mTip);
			}
		});

		ivNiMing = (ImageView) mMenuView.findViewById(R.id.ivNiMing);
		ivNiMing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseNiMing();
			}
		});

		// Example: with two prices, slots 0 and 1 show their prices and react to taps, while slots
		// 2 and 3 are hidden with INVISIBLE, which keeps their space in the layout. All four slots
		// get a view, so chooseMoney can safely touch any shown slot.
		for (int i = 0; i < tvChoose.length; i++) {
			if (i < rpb.getPriceInfo().size()) {
				tvChoose[i] = (TextView) mMenuView
						.findViewById(tvChooseMoney[i]);
				tvChoose[i].setText(""
						+ rpb.getPriceInfo().get(i).getPrice());
				tvChoose[i].setVisibility(View.VISIBLE);
				final int finalI = i;
				tvChoose[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMoney(finalI);
					}
				});
				mMenuView.findViewById(ivChooseMoney[i]).setVisibility(
						View.VISIBLE);
			} else {
				tvChoose[i] = (TextView) mMenuView
						.findViewById(tvChooseMoney[i]);
				tvChoose[i].setVisibility(View.INVISIBLE);
				mMenuView.findViewById(ivChooseMoney[i]).setVisibility(
						View.INVISIBLE);
			}
		}

		// Binds tap handling for each pay mode in the data. The mode rows have fixed ids, one per
		// array slot.
		for (int i = 0; i < rpb.getPayModes().size(); i++) {
			rlPaymode[i] = (RelativeLayout) mMenuView
					.findViewById(intPaymodeId[i]);
			final int finalI = i;
			rlPaymode[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					choosePayMode(finalI);
				}
			});
		}
	}

	public void chooseNiMing() {
		if (memo == 1) {
			memo = 0;
			ivNiMing.setBackgroundResource(R.mipmap.weiniming);
		} else {
			memo = 1;
			ivNiMing.setBackgroundResource(R.mipmap.niming);
		}
	}

	/**
	 * Highlights the tapped amount and copies its price id, price text and tip into the fields
	 * that loadData and the confirm callback read. With an empty price list nothing changes, and
	 * those fields keep their previous values.
	 */
	public void chooseMoney(int index) {
		for (int i = 0; i < rpb.getPriceInfo().size(); i++) {
			if (i == index) {
				tvChoose[i].setBackgroundResource(R.mipmap.choose);
				priceIdOrValue = rpb.getPriceInfo().get(i).getPriceId();
				mMoney = rpb.getPriceInfo().get(i).getPrice();
				mTip = rpb.getPriceInfo().get(i).getTip();
			} else {
				tvChoose[i].setBackgroundResource(R.mipmap.unchoose);
			}
		}
	}

	/**
	 * Marks the chosen method's check button and stores its pay mode code. That code decides both
	 * the payMode parameter and which payment helper handles the response.
	 */
	public void choosePayMode(int index) {
		for (int i = 0; i < rpb.getPayModes().size(); i++) {
			if (i == index) {
				mMenuView.findViewById(intbtnPaymode[i]).setBackgroundResource(
						R.mipmap.check);
				code = rpb.getPayModes().get(i).getPayModeCode();
			} else {
				mMenuView.findViewById(intbtnPaymode[i]).setBackgroundResource(
						R.mipmap.uncheck);
			}
		}
	}

	/**
	 * basic setting
	 */
	private void basicSetting() {
		this.setContentView(mMenuView);
		// 设置弹出窗口的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗口的宽
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口的高
		this.setFocusable(true);
		// 设置弹出窗口可获取焦点
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 实例化一个ColorDrawable颜色为半透明
		this.setBackgroundDrawable(dw);
		// 设置弹出窗口的背景

		// 添加pop窗口关闭事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only the position of pop_layout's top edge is needed, so a release above the
				// visible panel counts as a tap outside it.
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including ones that do not
				// dismiss.
				return true;
			}
		});
	}

	public void loadData() {
		String actionID = "baseApi/pay";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", "" + mMap.get("type"));
		paramsMap.put("objectId", "" + mMap.get("objectId"));
		paramsMap.put("priceIdOrValue", "" + priceIdOrValue);
		// Values are concatenated into strings. With no pay mode chosen, code is null and is sent
		// as "null".
		paramsMap.put("payMode", "" + code);
		paramsMap.put("memo", "" + memo);

		mAsyncHttpResponseHandler
				.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

					@Override
					public void onGetDate(Object data, int totalCount) {
						TrainingDetailBean detailBean = HttpUtil.getResultBean(
								data, TrainingDetailBean.class);
						// Any other code, including null, gets the response but starts no payment.
						if ("aliPay".equals(code)) {
							PayUtil.getInstance(activity).aliPay(detailBean,
									mOrigin);
						} else if ("weixinPay".equals(code)) {
							WXPayUtil.getInstance(activity).wxPay(detailBean);
						}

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

}
