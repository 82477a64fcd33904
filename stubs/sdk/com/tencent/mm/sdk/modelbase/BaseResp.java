// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): the answer of the
// stand-in WeChat; errCode 0 is success, -2 cancelled (the stand-in's "not paid"), -4 denied.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/**
	 * Only errCode exists here; the WeChat SDK's BaseResp also carries errStr and transaction.
	 */
	public int errCode;
}
