/*
 * Date tab cell that shows a DateBean's week and date text. Its width is the screen width divided
 * by mSize. Selection switches both texts to white on the shape_blue_null_r0 background.
 * Deselection switches them to grey-B2 on shape_white_grey_r0. Only setItemSelect applies a
 * background, so a new cell keeps the layout's own until it is first called.
 */
package com.ixlenix.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.DateBean;
import com.ixlenix.util.UIUtil;

public class HeadTabItemView_Date extends LinearLayout {

	private TextView tvWeek;
	private TextView tvDate;
	private LinearLayout ll_container;
	private Context context;
	private DateBean tabBean;
	private int mSize;

	public HeadTabItemView_Date(Context context, DateBean bean,int size) {
		super(context);
		this.context = context;
		tabBean = bean;
		mSize=size;
		initView();
	}

	public HeadTabItemView_Date(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Both texts and the container background always change together, so the two states never mix.
	 */
	public void setItemSelect(boolean isSelect) {
		if (isSelect) {
			tvWeek.setTextColor(getResources().getColor(R.color.white));
			tvDate.setTextColor(getResources().getColor(R.color.white));
			ll_container.setBackgroundResource(R.drawable.shape_blue_null_r0);
		} else {
			tvWeek.setTextColor(getResources().getColor(R.color.bg_grey_deepB2));
			tvDate.setTextColor(getResources().getColor(R.color.bg_grey_deepB2));
			ll_container.setBackgroundResource(R.drawable.shape_white_grey_r0);
		}
	}

	private void initView() {
		View.inflate(context, R.layout.layout_head_tab_item_view_date, this);
		tvWeek = (TextView) findViewById(R.id.tvWeek);
		tvDate = (TextView) findViewById(R.id.tvDate);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		// Inflated from a layout there is no bean: the layout's own size and texts stay.
		if (tabBean == null) {
			return;
		}

		// Integer division: a 1080 px screen with 7 date tabs gives 154 px each, leaving 2 px
		// unused.
		int screenWidth = UIUtil.getScreenWidth(context);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				screenWidth / mSize, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_container.setLayoutParams(params);

		tvWeek.setText(tabBean.getWeek());
		tvDate.setText(tabBean.getDatetext());
	}
}
