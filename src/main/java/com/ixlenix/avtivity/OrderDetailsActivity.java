/*
 * Shows one training order. onCreate reads the order number and type from the launching intent,
 * and initViews binds the views and calls getClassInfo. getClassInfo posts both values to
 * myApi/myTrainDetail; on success it parses a TrainingDetailBean into mBean and fills the screen
 * through setDate. While the order's state is 0, setDate starts a once-per-second runnable on the
 * shared handler that redraws the remaining-time text in tvB2. Once the time check fails, that
 * runnable marks the order timed out and disables the state row. Tapping the row in state 0 starts
 * Alipay or WeChat payment depending on the order's paymentType.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.alpay.PayUtil;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.TrainingDetailBean;
import com.ixlenix.customview.CToast;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.wxpay.WXPayUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity {
	private String type;
	private SZTitleBar sztitlebar;
	private RoundImageView ivCoachHead;
	private TextView tvClassTitle, tvSubjectName, tvProjectTitle,
			tvProjectName, tvLessionsNumTitle, tvLessionsnum, tvAmount,
			tvPayTitle, tvPaymentType, tvContact, tvPhone,tvB1,tvB2;

	private ImageView ivPaymentType;
	private String orderNo;
	private LinearLayout llState;
	Handler handler = new Handler();
	/**
	 * Set only by the detail response and null until it arrives, which is why onClick checks it
	 * before calling nextAction.
	 */
	TrainingDetailBean mBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		// Both extras are passed unchanged as request parameters in getClassInfo; either is null
		// if the intent lacks it.
		type = getIntent().getStringExtra("type");
		orderNo = getIntent().getStringExtra("orderNo");
		initViews();
	}
	private void initViews() {
		sztitlebar = (SZTitleBar) findViewById(R.id.titleBar);
		sztitlebar.setLeftClickFinish(this);
		sztitlebar.setTitle("订单详情", R.color.white);
		tvClassTitle=(TextView)findViewById(R.id.tvClass_title);
		tvSubjectName=(TextView)findViewById(R.id.tv_subjectName);
		tvProjectTitle=(TextView)findViewById(R.id.tv_projectTitle);
		tvProjectName=(TextView)findViewById(R.id.tv_projectName);
		tvLessionsNumTitle=(TextView)findViewById(R.id.tv_lessionsNumTitle);
		tvLessionsnum=(TextView)findViewById(R.id.tv_lessionsnum);
		tvAmount=(TextView)findViewById(R.id.tv_amount);
		tvPayTitle=(TextView)findViewById(R.id.tv_payTitle);
		tvPaymentType=(TextView)findViewById(R.id.tv_paymentType);
		tvContact=(TextView)findViewById(R.id.tv_contact);
		tvPhone=(TextView)findViewById(R.id.tv_phone);
		tvB1=(TextView)findViewById(R.id.tvB1);
		tvB2=(TextView)findViewById(R.id.tvB2);
		llState=(LinearLayout)findViewById(R.id.llState);
		// The activity itself is the listener, so taps on the state row arrive in onClick below.
		llState.setOnClickListener(this);
		ivPaymentType=(ImageView)findViewById(R.id.iv_paymentType);
		ivCoachHead=(RoundImageView)findViewById(R.id.iv_coachHead);
		getClassInfo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown reposts itself, so it is removed when the screen goes away.
		handler.removeCallbacks(runnable);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llState://区域操作
			// Taps are ignored until the detail request has produced a bean.
			if(mBean!=null)
				nextAction(mBean.getState());
			break;
		default:
			break;
		}
	}
	/**
	 * Only state 0 does anything, and then only for the two known paymentType strings; any other
	 * value falls through silently. mBean must already be non-null.
	 */
	public void nextAction(int state){
		switch (state) {
		case 0:
			if("aliPay".equals(mBean.getPaymentType())){
				PayUtil.getInstance(mContext).aliPay(mBean, PayUtil.ORDERDETAILS);
			}else if("weixinPay".equals(mBean.getPaymentType())){
				WXPayUtil.getInstance(mContext).wxPay(mBean);
			}
			break;
		default:
			break;
		}
	}
	public void getClassInfo(){
		String actionID="myApi/myTrainDetail";
		Map<String, String> paramsMap=new HashMap<String, String>();
		paramsMap.put("orderNo", orderNo);
		paramsMap.put("type", type);
		// The listener is set on the base class's shared response handler just before posting, so
		// these callbacks serve the request below.
		mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
			@Override
			public void onLoadFailed() {
				CToast.showToast(mContext, "onLoadFailed", Toast.LENGTH_SHORT);
			}
			
			@Override
			public void onGetDate(Object data, int totalCount) {
				// A null parse result leaves the views as they were and shows a retry toast
				// instead.
				mBean=HttpUtil.getResultBean(data, TrainingDetailBean.class);
				//填充空间数据
				if(mBean!=null)
					setDate(mBean);
				else
					CToast.showToast(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
			}
			
			@Override
			public void onErrorToken() {
				
			}
		});
		mHttpUtil.postNoWaitDlg(actionID, paramsMap, mAsyncHttpResponseHandler);
	}
	private void setDate(TrainingDetailBean bean){
		tvClassTitle.setText(bean.getSubjectTitle());
		tvSubjectName.setText(bean.getSubjectName());
		tvProjectTitle.setText(bean.getProjectTitle());
		tvProjectName.setText(bean.getProjectName());
		tvLessionsNumTitle.setText(bean.getLessionsNumTitle());
		tvLessionsnum.setText(bean.getLessionsnum()+"课时数");
		tvPayTitle.setText(bean.getPayTitle());
		tvAmount.setText("¥"+bean.getAmount());
		tvContact.setText(bean.getContactname());
		tvPhone.setText(bean.getContacttel());
		// The state is used as an index: 0 to 3 pick these labels. Higher states leave tvB1
		// unchanged here, except 8, which is handled further down.
		String[] states={"待支付","已预约","已结束","已关闭"};
		if(bean.getState()<states.length){
			tvB1.setText(states[bean.getState()]);
			tvB1.setTextColor(getResources().getColor(R.color.common_blue));
		}
		// Any paymentType other than weixinPay, including null, is displayed as Alipay.
		if("weixinPay".equals(bean.getPaymentType())){
			tvPaymentType.setText("微信客户端支付");
			ivPaymentType.setBackgroundResource(R.mipmap.weixin);
		}else{
			tvPaymentType.setText("支付宝客户端支付");
			ivPaymentType.setBackgroundResource(R.mipmap.zhifubao);
		}
		//课程封面
		ImageLoaderUtil.loadImg(bean.getSubjectIcon(), ivCoachHead);
		// Cancels any countdown from an earlier fill and clears tvB2 before deciding whether to
		// start a new one, so repeated fills never stack runnables.
		StopHndler();
		if(bean.getState()==0)//待支付
		{
			tvB1.setText("待支付");
			tvB2.setText("("+DateUtil.getExtraTimeFM(mBean.getCreatetime())+"后支付超时)");
			tvB1.setTextColor(getResources().getColor(R.color.color_txt_orange));
			tvB2.setTextColor(getResources().getColor(R.color.color_txt_orange));
			// The first tick comes after one second; from then on the runnable reschedules itself.
			handler.postDelayed(runnable, 1000);
			
		}else if(8==bean.getState()){//已超时
			tvB1.setText("支付已超时");
			tvB1.setTextColor(getResources().getColor(R.color.color_txt_orange));
		}
	}
	/**
	 * Reads mBean's creation time on every tick, so it depends on the bean that was set before
	 * setDate started it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			tvB2.setText("("+DateUtil.getExtraTimeFM(mBean.getCreatetime())+"后支付超时)");
			// keep counting down until the 15 minute payment window has passed
			if(DateUtil.compareCurrentDateTime(mBean.getCreatetime(),15*60*1000L)){
				handler.postDelayed(this, 1000);
			}else{
				tvB2.setText("");
				tvB1.setText("支付已超时");
				llState.setClickable(false);
			}
			tvB1.setTextColor(getResources().getColor(R.color.color_txt_orange));
			tvB2.setTextColor(getResources().getColor(R.color.color_txt_orange));
		}
	};
	/**
	 * Removes only pending posts of this runnable, and also blanks the countdown text.
	 */
	private void StopHndler(){
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		tvB2.setText("");
	}
}
