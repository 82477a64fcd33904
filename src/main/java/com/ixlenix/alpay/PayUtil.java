/*
 * Starts an Alipay payment from an order bean and reports the outcome. Each aliPay overload maps
 * its bean's fields into buildOrderInfo. pay then runs PayTask on a new thread, and
 * getResultStatus parses the result back on the main thread. onPayResult shows a toast and, only
 * on success, notifyPaid calls back into the screen chosen by origin. The singleton holds the
 * Context last passed to getInstance, and that Context must be the Activity that shows the pay
 * screen and receives the callback.
 */
package com.ixlenix.alpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixlenix.MainActivity;
import com.ixlenix.avtivity.BookEventActivity;
import com.ixlenix.avtivity.BookSiteActivity;
import com.ixlenix.avtivity.OrderDetailsActivity;
import com.ixlenix.avtivity.WebSiteActivity;
import com.ixlenix.bean.EventOrderDetialBean;
import com.ixlenix.bean.TrainingDetailBean;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.fragment.FifthFragment;
import com.ixlenix.fragment.WebSiteFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 类名称:PayUtil
 * 类描述:支付宝支付：用服务器返回的订单信息和签名拼出订单串交给PayTask，
 * 结果提示给用户；支付成功时按来源（origin）通知发起支付的界面：
 * 订单界面重新读取订单，打赏（网页）显示感谢窗口
 */
public class PayUtil {
	/** 支付来源：培训订单详情 */
	public static final int ORDERDETAILS = 1;
	/** 支付来源：活动订单确认 */
	public static final int ORDERDETAILS_EVENT = 2;
	/** 支付来源：场地订单确认 */
	public static final int ORDERDETAILS_VENUE = 3;
	/** 支付来源：网页界面的打赏 */
	public static final int WEBSITE_ACTIVITY = 4;
	/** 支付来源：首页互动网页的打赏 */
	public static final int WEBSITE_FRAGMENT = 5;

	/** 支付宝返回的状态：成功、处理中、用户取消 */
	private static final String STATUS_SUCCESS = "9000";
	private static final String STATUS_CONFIRMING = "8000";
	private static final String STATUS_CANCEL = "6001";

	/**
	 * One shared instance. Each getInstance call overwrites mContext, so pay uses the most recent
	 * caller's Activity.
	 */
	private static PayUtil mInstance;
	private Context mContext;
	/**
	 * Bound to the main looper, so results posted from pay's worker thread run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private PayUtil() {
	}

	/**
	 * Call this immediately before aliPay. A later getInstance from another screen would change
	 * the Activity that pay casts and uses.
	 */
	public static PayUtil getInstance(Context context) {
		if (mInstance == null)
			mInstance = new PayUtil();
		mInstance.mContext = context;
		return mInstance;
	}

	/** 培训订单、打赏 */
	public void aliPay(TrainingDetailBean bean, int origin) {
		// orderNo is passed as null here, so out_trade_no is left out of the order string. The
		// amount is turned into text by string concatenation.
		pay(buildOrderInfo(bean.getPartnerId(), null, bean.getSubjectName(),
				bean.getProjectName(), "" + bean.getAmount(), bean.getSign()), origin);
	}

	/** 活动订单 */
	public void aliPay(EventOrderDetialBean bean, int origin) {
		// Event orders use the body text as the subject and the detail address as the body.
		pay(buildOrderInfo(bean.getPartnerId(), bean.getOrderNo(), bean.getBody(),
				bean.getDetailAddress(), "" + bean.getAmount(), bean.getSign()), origin);
	}

	/** 场地订单 */
	public void aliPay(VenueOrderDetialBean bean, int origin) {
		// Venue orders pay the total amount and use the project name as the body.
		pay(buildOrderInfo(bean.getPartnerId(), bean.getOrderNo(), bean.getSubject(),
				bean.getProjectName(), "" + bean.getTotalAmount(), bean.getSign()), origin);
	}

	/** 支付宝订单串：key="value"用&连接，最后是服务器的签名 */
	private static String buildOrderInfo(String partner, String orderNo, String subject,
			String body, String totalFee, String sign) {
		// Example: partner P, no order number, subject S, body B, fee 10 and sign X give
		// partner="P"&subject="S"&body="B"&total_fee="10" followed by the fixed keys, &sign="<X
		// URL-encoded>" and &sign_type="RSA".
		StringBuilder sb = new StringBuilder();
		// A null partner, subject or body becomes an empty quoted value rather than the text null.
		sb.append("partner=\"").append(partner == null ? "" : partner).append('"');
		if (orderNo != null)
			sb.append("&out_trade_no=\"").append(orderNo).append('"');
		sb.append("&subject=\"").append(subject == null ? "" : subject).append('"');
		sb.append("&body=\"").append(body == null ? "" : body).append('"');
		// totalFee is never null here, because every overload passes a string built by
		// concatenation.
		sb.append("&total_fee=\"").append(totalFee).append('"');
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"15m\"");// 与下单后15分钟的支付期限一致
		// If encoding throws, the sign stays empty and the order string is still built.
		String encodedSign = "";
		try {
			// Only the sign is URL-encoded before being quoted; the other values are inserted as
			// they are.
			encodedSign = URLEncoder.encode(sign == null ? "" : sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&sign=\"").append(encodedSign).append('"');
		sb.append("&sign_type=\"RSA\"");
		return sb.toString();
	}

	/** PayTask.pay会阻塞，放在子线程；结果回主线程处理 */
	private void pay(final String orderInfo, final int origin) {
		// mContext must be an Activity here, because PayTask is constructed with an Activity.
		final Activity activity = (Activity) mContext;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker thread until Alipay returns its result string.
				final String result = new PayTask(activity).pay(orderInfo, true);
				// Posted back to the main thread because onPayResult shows toasts and calls
				// Activity methods.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onPayResult(activity, getResultStatus(result), origin);
					}
				});
			}
		}).start();
	}

	/** 从"resultStatus={9000};memo={...};result={...}"中取出resultStatus */
	private static String getResultStatus(String result) {
		// A null result gives an empty status, which onPayResult treats as a failure.
		if (result == null)
			return "";
		// Example: resultStatus={6001};memo={x};result={} splits on ; into parts; the first part,
		// resultStatus={6001}, loses its braces and 6001 is returned.
		String[] parts = result.split(";");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.startsWith("resultStatus=")) {
				String value = part.substring("resultStatus=".length());
				// A value that is not wrapped in both braces is returned unchanged.
				if (value.startsWith("{") && value.endsWith("}"))
					value = value.substring(1, value.length() - 1);
				return value;
			}
		}
		// A result with no resultStatus part also gives an empty string, and so counts as a
		// failure.
		return "";
	}

	private void onPayResult(Activity activity, String status, int origin) {
		// Only success calls notifyPaid. The confirming, cancelled and all other statuses only
		// show a toast.
		if (STATUS_SUCCESS.equals(status)) {
			CToast.showToast(activity, "支付成功", Toast.LENGTH_SHORT);
			notifyPaid(activity, origin);
		} else if (STATUS_CONFIRMING.equals(status)) {
			CToast.showToast(activity, "支付结果确认中", Toast.LENGTH_SHORT);
		} else if (STATUS_CANCEL.equals(status)) {
			CToast.showToast(activity, "支付已取消", Toast.LENGTH_SHORT);
		} else {
			CToast.showToast(activity, "支付失败", Toast.LENGTH_SHORT);
		}
	}

	/** 支付成功：订单界面重新读取订单状态，打赏显示感谢窗口 */
	private void notifyPaid(Activity activity, int origin) {
		// Skipped while the Activity is closing, because every callback refreshes its views or
		// opens a popup.
		if (activity.isFinishing())
			return;
		switch (origin) {
		case ORDERDETAILS:
			// Each instanceof check drops the callback when origin and the Activity do not match,
			// for example ORDERDETAILS passed from a screen that is not OrderDetailsActivity.
			if (activity instanceof OrderDetailsActivity)
				((OrderDetailsActivity) activity).getClassInfo();
			break;
		case ORDERDETAILS_EVENT:
			if (activity instanceof BookEventActivity)
				((BookEventActivity) activity).getAtyOrderDetail();
			break;
		case ORDERDETAILS_VENUE:
			if (activity instanceof BookSiteActivity)
				((BookSiteActivity) activity).getOrderDetail();
			break;
		case WEBSITE_ACTIVITY:
			if (activity instanceof WebSiteActivity)
				((WebSiteActivity) activity).showThanksPopupWindow();
			break;
		case WEBSITE_FRAGMENT:
			if (activity instanceof MainActivity) {
				// Thanks are shown only if the fifth fragment exists and its current
				// mSecondFragment is a WebSiteFragment.
				FifthFragment f = (FifthFragment) ((MainActivity) activity).mFifthFragment;
				if (f != null && f.mSecondFragment instanceof WebSiteFragment)
					((WebSiteFragment) f.mSecondFragment).showThanksPopupWindow();
			}
			break;
		default:
			break;
		}
	}
}
