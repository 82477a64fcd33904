/*
 * Shows a one-time payment code for the card whose id arrives in the launching intent, as both
 * text and a QR image, then counts down and closes the screen when the code's 90-second window
 * ends. initViews triggers the fetch. A successful response stamps the current time into mDatetime
 * and starts the once-per-second runnable on the shared handler. The runnable reads that timestamp
 * on every tick. StopHndler must clear any queued tick before a new loop starts and again on
 * destroy.
 */
package com.ixlenix.avtivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.ixlenix.R;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.CardPayNumBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeKeyPayActivity extends BaseActivity {

	private SZTitleBar titleBar;
	private ImageView ivQRCode;
	private TextView tvCode, tvCountDown;
	/**
	 * mDatetime stays empty until the first successful response; the countdown runnable is only
	 * posted after it has been set.
	 */
	private String mCardId, mDatetime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keypay);
		mCardId = getIntent().getStringExtra("cardId");
		initViews();
	}
	
	private void initViews(){
		titleBar = (SZTitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftClickFinish(this);
		titleBar.setTitle("支付");
		titleBar.setTitleBarBgColor(Color.TRANSPARENT);
		ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
		tvCode = (TextView) findViewById(R.id.tvCode);
		tvCountDown = (TextView) findViewById(R.id.tvCountDown);
		getCardPayNum();
	}
	
	// 获取支付验证码
	private void getCardPayNum(){
		String actionID = "mobileAppUser/myCardPayNum";
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cardId", mCardId);
		// The listener is installed on the base class's response handler before the request is
		// posted, so the response is routed to these callbacks.
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {

			@Override
			public void onGetDate(Object data, int totalCount) {
				CardPayNumBean bean = HttpUtil.getResultBean(data, CardPayNumBean.class);
				if(bean != null){
					// The empty-string prefix turns the code into text for the TextView; the same
					// value is then encoded into the QR image.
					tvCode.setText(""+bean.getValidateCode());
					// encodeAsBitmap returns null when encoding fails, and passing null to
					// setImageBitmap leaves the ImageView with no image.
					ivQRCode.setImageBitmap(encodeAsBitmap(bean.getValidateCode()));
					mDatetime = DateUtil.datemillisecon2String(new Date(System.currentTimeMillis()));
					tvCountDown.setText("("+DateUtil.getExtraTimeFM(mDatetime, 90)+"后验证码失效)");
					// Clearing any queued tick before posting keeps a repeated successful fetch
					// from running two countdown loops at once.
					StopHndler();
					handler.postDelayed(runnable, 1000);
				}else{
					CToast.showToast(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onLoadFailed() {

			}

			@Override
			public void onErrorToken() {
				// A token error closes the screen instead of showing a code.
				finish();
			}
		});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
	
	private static final int QR_WIDTH = 300;//二维码宽度
    private static final int QR_HEIGHT = 300;//二维码高度
    
    /**
     * A Handler built with no Looper argument uses the creating thread's looper, which is the main
     * thread here, so the runnable may update views.
     */
    Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			tvCountDown.setText("("+DateUtil.getExtraTimeFM(mDatetime, 90)+"后验证码失效)");
			// 90000 milliseconds equals the 90 seconds shown in the text. While the check returns
			// true the runnable re-posts itself one second later; otherwise the activity finishes,
			// which ends the loop.
			if(DateUtil.compareCurrentDateTime(mDatetime, 90000l))
				handler.postDelayed(this, 1000);
			else
				finish();
		}
	};
    
	private void StopHndler(){
		if(handler != null)
			handler.removeCallbacks(runnable);
	}
    // 生成二维码 
    private static Bitmap encodeAsBitmap(String str){//根据字符串生成二维码图片
      // Returns a 300 by 300 pixel QR bitmap, or null if either a WriterException or an
      // IllegalArgumentException is thrown.
      Bitmap bitmap = null;
      MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
      try {
          BitMatrix matrix = multiFormatWriter.encode(str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);
          BarcodeEncoder encoder = new BarcodeEncoder();
          bitmap = encoder.createBitmap(matrix);
      } catch (WriterException e) {
          e.printStackTrace();
      } catch(IllegalArgumentException iae){
          return null;
      }
      return bitmap;
}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops the runnable from touching views or calling finish after
		// the activity is destroyed.
		StopHndler();
	}
}
