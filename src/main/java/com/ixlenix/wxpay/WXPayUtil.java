/*
 * Lazily created singleton around an IWXAPI registered with WeChat at construction. Three
 * overloads copy the prepay fields of a training, event or venue order bean into a PayReq with a
 * fixed package value and send it; a fourth sends a prebuilt request.
 */
package com.ixlenix.wxpay;

import android.content.Context;

import com.ixlenix.bean.EventOrderDetialBean;
import com.ixlenix.bean.TrainingDetailBean;
import com.ixlenix.bean.VenueOrderDetialBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtil {
	
	private static WXPayUtil mInstance;
	IWXAPI wxapi = null;
	/**
	 * Overwritten on every getInstance call, but only the context present at the first call
	 * reaches init.
	 */
	private static Context mContext;
	private WXPayUtil() {
		init();
	}
	
	/**
	 * The instance is built only when none exists, so init and registerApp run once.
	 */
	public static WXPayUtil getInstance(Context context){
		mContext = context;
		if (mInstance == null) {
			mInstance = new WXPayUtil();
		}
		return mInstance;
	}
	
	private void init(){
		wxapi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER");
		wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
		
	}
	
	
	public void wxPay(TrainingDetailBean bean){
		PayReq request = new PayReq();
		request.appId = "WX_APP_ID_PLACEHOLDER";
		request.prepayId = bean.getPrepayId();
		request.partnerId= bean.getPartnerId();
		// Fixed value; only the prepay, partner, nonce, timestamp and sign fields vary per order.
		request.packageValue = "Sign=WXPay";
		request.nonceStr= bean.getNonceStr();
		request.timeStamp= bean.getTimeStamp();
		request.sign= bean.getSign();
		wxapi.sendReq(request);
	}
	
	
	
	public void wxPay(EventOrderDetialBean bean){
		PayReq request = new PayReq();
		request.appId = "WX_APP_ID_PLACEHOLDER";
		request.prepayId = bean.getPrepayId();
		request.partnerId= bean.getPartnerId();
		request.packageValue = "Sign=WXPay";
		request.nonceStr= bean.getNonceStr();
		request.timeStamp= bean.getTimeStamp();
		request.sign= bean.getSign();
		wxapi.sendReq(request);
	}
	
	
	public void wxPay(VenueOrderDetialBean bean){
		PayReq request = new PayReq();
		request.appId = "WX_APP_ID_PLACEHOLDER";
		request.prepayId = bean.getPrepayId();
		request.partnerId= bean.getPartnerId();
		request.packageValue = "Sign=WXPay";
		request.nonceStr= bean.getNonceStr();
		request.timeStamp= bean.getTimeStamp();
		request.sign= bean.getSign();
		wxapi.sendReq(request);
	}
	
	
	
	/**
	 * Sends the request exactly as given, with no fields filled in.
	 */
	public void wxPay(PayReq request){
		wxapi.sendReq(request);
	}
	
}
