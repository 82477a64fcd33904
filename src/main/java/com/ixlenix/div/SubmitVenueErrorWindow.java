/*
 * Pop-up form for reporting a venue error: the user picks one of four type labels and types a
 * description, then submits or backs out. Tapping a label calls choose, which restyles all four
 * and records the index. Submit requires non-empty text and then passes the selected label's text
 * plus the description to the listener. Back calls onCancel, and both paths close the window.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlenix.R;
import com.ixlenix.customview.CToast;

import java.util.ArrayList;
import java.util.List;

public class SubmitVenueErrorWindow extends PopupWindow implements
		View.OnClickListener {
	private View mMenuView;
	private TextView tvType1, tvType2, tvType3, tvType4,tvSubmit;
	private ImageView ivBack;
	private List<TextView> tvAll;
	/**
	 * Index into tvAll of the highlighted type; it starts at 0 through choose(0) in initView.
	 */
	private int mChoosed;
	private EditText etContext;
	private OnReturnListener orListener;

	public interface OnReturnListener {
		void onSubmit(String type, String content);
		void onCancel();
	}

	public void setOrListener(OnReturnListener orListener) {
		this.orListener = orListener;
	}

	@SuppressWarnings("deprecation")
	public SubmitVenueErrorWindow(Activity activity) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.fc_popwin_sverror, null);
		initView();

		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// Every touch that reaches the root is consumed and none closes the window. Unlike the
		// other pop-ups here, only the back icon or a successful submit dismisses it.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void initView() {
		tvType1 = (TextView) mMenuView.findViewById(R.id.tvType1);
		tvType1.setOnClickListener(this);
		tvType2 = (TextView) mMenuView.findViewById(R.id.tvType2);
		tvType2.setOnClickListener(this);
		tvType3 = (TextView) mMenuView.findViewById(R.id.tvType3);
		tvType3.setOnClickListener(this);
		tvType4 = (TextView) mMenuView.findViewById(R.id.tvType4);
		tvType4.setOnClickListener(this);
		// The order here fixes the index mapping used by choose and by submit: index 0 is tvType1
		// through index 3 for tvType4.
		tvAll = new ArrayList<>();
		tvAll.add(tvType1);
		tvAll.add(tvType2);
		tvAll.add(tvType3);
		tvAll.add(tvType4);
		tvSubmit = (TextView) mMenuView.findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);
		ivBack = (ImageView) mMenuView.findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		etContext=(EditText) mMenuView.findViewById(R.id.etContext);
		choose(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvType1:
			choose(0);
			break;
		case R.id.tvType2:
			choose(1);
			break;
		case R.id.tvType3:
			choose(2);
			break;
		case R.id.tvType4:
			choose(3);
			break;
		case R.id.tvSubmit:
			// Whitespace-only text passes the emptiness check, because TextUtils.isEmpty only
			// tests for null or zero length.
			String content=etContext.getText().toString();
			// Empty text shows a toast and keeps the window open, with no listener call.
			if(TextUtils.isEmpty(content)){
				CToast.showToast(mMenuView.getContext(), "报错信息不能为空", Toast.LENGTH_SHORT);
			}else{
				if(orListener!=null){
					// The type sent is the label text of the selected view, not its index.
					orListener.onSubmit(tvAll.get(mChoosed).getText().toString(),content);
				}
				dismiss();
			}
			break;
		case R.id.ivBack:
			if(orListener!=null){
				orListener.onCancel();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Each of the four views gets either the highlighted style or the plain style, so exactly one
	 * looks selected after the call. The index is stored only after restyling.
	 */
	private void choose(int index) {
		for (int i = 0; tvAll != null && i < tvAll.size(); i++) {
			TextView tv = tvAll.get(i);
			if (i == index) {
				tv.setBackgroundResource(R.drawable.shape_blue_null_r5);
				tv.setTextColor(mMenuView.getResources().getColor(
						R.color.white));
			} else {
				tv.setBackgroundResource(R.drawable.shape_null_gray_r5);
				tv.setTextColor(mMenuView.getResources().getColor(
						R.color.bg_grey_deep4D));
			}
		}
		mChoosed = index;
	}
}
