// Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay): the fields of a WeChat
// pay request; the stand-in WeChat records it and never pays it (see WXAPIFactory).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The WeChat SDK's PayReq also has extData and checkArgs; in this stub nothing checks these
 * fields.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
