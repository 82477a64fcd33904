/*
 * Activity that receives WeChat SDK callbacks: on create it builds an IWXAPI and hands the
 * launching intent to handleIntent with itself as handler. A response's errCode picks a toast
 * message (sent, cancelled, denied, or a generic one), after which the activity finishes.
 */
package com.ixlenix.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);

        // handleIntent dispatches the intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
		Log.e("TTT", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
		Log.e("TTT", "TTT == "+resp.errCode);
		String result = "";
		int error = resp.errCode;
		switch (error) {
		case 0:
			result = "发送成功";
			break;
		case -2:
			result = "发送取消";
			break;
		case -4:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Finish right after the toast so this screen never stays on the back stack.
		finish();
	}
}
