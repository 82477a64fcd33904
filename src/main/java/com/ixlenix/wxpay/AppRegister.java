/*
 * Broadcast receiver that, for each broadcast it gets, creates an IWXAPI for the context and
 * registers the app id with WeChat.
 */
package com.ixlenix.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{
     @Override
     public void onReceive(Context context, Intent intent) {
           IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
           
           // 将该app注册到微信
           api.registerApp("WX_APP_ID_PLACEHOLDER");
          }
}
