/*
 * Pop-up for picking one of two payment modes and handing the choice back through a listener. The
 * constructor inflates the layout, and initView wires the option rows, the submit button and the
 * back icon. Tapping a row calls choose, which records the index and swaps the check images.
 * Submit reports the string for that index and then closes the window. The first option is
 * selected before the window is shown.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixlenix.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPayModeWindow extends PopupWindow {
	private Activity mActivity;
	private View mMenuView;
	private RelativeLayout rlZhifubao,rlWeixin;
	private Button btnZhifubao,btnWeixin;
	private List<Button> btns;
	private List<String> paymodes;
	/**
	 * Index into both btns and paymodes; choose sets it, and it starts at 0 via choose(0) in
	 * initView.
	 */
	private int mChoosed;
	private Button btnSubmit;
	private ImageView ivBack;
	/**
	 * Optional; when null, submit still closes the window but reports nothing.
	 */
	private onRetuenChooseListener mcListener;
	public interface onRetuenChooseListener{
		void onRetuenChoose(String paytype);
	}
	public void setMcListener(onRetuenChooseListener mcListener) {
		this.mcListener = mcListener;
	}
	@SuppressWarnings("deprecation")
	public SelectPayModeWindow(Activity activity) {
		super(activity);
		mActivity=activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.window_select_paymode, null);
		initView();

		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		
		// The root fills the window width, so this listener sees taps above or below the option
		// panel. Only an ACTION_UP whose y lies outside pop_layout's top..bottom closes the
		// window. For example, with top 400 and bottom 900, a release at y=200 or y=950 dismisses,
		// while y=600 does not. Returning true consumes every event that reaches this listener.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int top=mMenuView.findViewById(R.id.pop_layout).getTop();
				int bottom=mMenuView.findViewById(R.id.pop_layout).getBottom();
				int y=(int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();		
					} else if (y > bottom) {
						dismiss();
					} 
				}				
				return true;
			}
		});
	}
	private void initView() {
		rlZhifubao=(RelativeLayout) mMenuView.findViewById(R.id.rlZhifubao);
		rlWeixin=(RelativeLayout) mMenuView.findViewById(R.id.rlWeixin);
		btnZhifubao=(Button) mMenuView.findViewById(R.id.btnZhifubao);
		btnWeixin=(Button) mMenuView.findViewById(R.id.btnWeixin);
		// btns and paymodes are parallel lists: index 0 is the Zhifubao button and "aliPay", index
		// 1 is the Weixin button and "weixinPay". choose() indexes both, so their order must
		// match.
		btns=new ArrayList<>();
		btns.add(btnZhifubao);
		btns.add(btnWeixin);
		paymodes=new ArrayList<>();
		paymodes.add("aliPay");
		paymodes.add("weixinPay");
		btnSubmit=(Button)mMenuView.findViewById(R.id.btnSubmit);
		ivBack=(ImageView) mMenuView.findViewById(R.id.ivBack);
		// Back closes the window without calling the listener, so the caller gets no choice in
		// that case.
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mcListener!=null){
					mcListener.onRetuenChoose(paymodes.get(mChoosed));
				}
				dismiss();
			}
		});
		rlZhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(0);
			}
		});
		rlWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(1);
			}
		});
		// Sets the default selection, so submitting without tapping a row reports "aliPay".
		choose(0);
	}
	/**
	 * index must be 0 or 1, because submit later reads paymodes at this index. The loop resets
	 * every button, so exactly one shows the check image.
	 */
	private void choose(int index){
		mChoosed=index;
		for(int i=0;i<btns.size();i++){
			if(i==index){
				btns.get(i).setBackgroundResource(R.mipmap.check);
			}else{
				btns.get(i).setBackgroundResource(R.mipmap.uncheck);
			}
		}
	}
}
