/*
 * Header tab cell with a title and an underline view beneath it. Its width is mScrwidth divided
 * among mSize tabs. setItemSelect gives blue text with a blue underline, or grey-B2 text with a
 * transparent underline. setItemSelect_d first forces the underline height to
 * UIUtil.dip2px(context, 1.7f). It then gives white text with a white underline, or bg_grey_blue
 * text with a transparent underline. Separate setters change the underline's visibility and width
 * without touching the selection colours.
 */
package com.ixlenix.div;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.bean.TabItem;
import com.ixlenix.util.UIUtil;

public class HeadTabItemView extends LinearLayout {

	TextView tvTitle;
	View ivIcon;
	LinearLayout ll_container;
	Handler handler;
	TabItem tabBean;
	Context context;
	private int mSize;
	/**
	 * Width shared among the tabs: the full screen width, or that width minus both side margins.
	 */
	private int mScrwidth;

	public HeadTabItemView(Context context, TabItem bean,int size) {
		super(context);
		this.context = context;
		tabBean = bean;
		mSize=size;
		mScrwidth=UIUtil.getScreenWidth(context);
		initView();
	}
	/**
	 * leftRightWidth is a margin taken from both sides of the screen.
	 */
	public HeadTabItemView(Context context, TabItem bean,int size,int leftRightWidth) {
		super(context);
		this.context = context;
		tabBean = bean;
		mSize=size;
		// For example, a 1080 px screen with leftRightWidth 40 leaves 1000 px, and with 4 tabs
		// each cell is 250 px wide.
		mScrwidth=UIUtil.getScreenWidth(context)-leftRightWidth*2;
		initView();
	}
	public HeadTabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Only colours change here, so any height or width set earlier on the underline stays in
	 * place.
	 */
	public void setItemSelect(boolean isSelect) {
		if (isSelect) {
			tvTitle.setTextColor(getResources().getColor(R.color.common_blue));
			ivIcon.setBackgroundColor(getResources().getColor(R.color.common_blue));
		} else {
			tvTitle.setTextColor(getResources().getColor(R.color.bg_grey_deepB2));
			ivIcon.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}
	
	public void setItemSelect_d(boolean isSelect) {
		//横线高度
		ViewGroup.LayoutParams p=ivIcon.getLayoutParams();
		// The height is rewritten on every call, before the colours, so each selection style keeps
		// its own thickness.
		p.height=UIUtil.dip2px(context, 1.7f);
		ivIcon.setLayoutParams(p);
		
		if (isSelect) {
			tvTitle.setTextColor(getResources().getColor(R.color.white));
			ivIcon.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			tvTitle.setTextColor(getResources().getColor(R.color.bg_grey_blue));
			ivIcon.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}

	private void initView() {
		View.inflate(context, R.layout.layout_head_tab_item_view, this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivIcon = findViewById(R.id.view_bottom);
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		// Inflated from a layout there is no bean: the layout's own size and text stay.
		if (tabBean == null) {
			return;
		}

		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				mScrwidth / mSize, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll_container.setLayoutParams(params);

		tvTitle.setText(tabBean.getName());

		// The underline starts transparent, so no tab looks selected until a setItemSelect call.
		ivIcon.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	/**
	 * visibility is a View visibility constant such as VISIBLE or GONE.
	 */
	public void setIconVisibility(int visibility)
	{
		ivIcon.setVisibility(visibility);
	}
	
	public void setIconWidth(int w)
	{
		// The cast requires the underline's parent to be a LinearLayout, or it throws
		// ClassCastException.
		LinearLayout.LayoutParams paramivIcon=(LinearLayout.LayoutParams)ivIcon.getLayoutParams();
		paramivIcon.width=w;
		ivIcon.setLayoutParams(paramivIcon);
	}
}
