// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request the app sends
// to the stand-in WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.modelbase;

/**
 * Empty in this stub; the WeChat SDK's BaseReq is abstract and carries fields such as transaction
 * and openId.
 */
public class BaseReq {
}
