/*
 * Composite title bar that inflates its own layout into itself, keeps references to the title,
 * left area, two right image buttons, right text and bottom line, and then exposes setters that
 * change them. Callers configure it after inflation; the setters that return the bar can be
 * chained. The bottom line starts hidden, and each right-side control becomes visible only when a
 * setter configures it.
 */
package com.ixlenix.div;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlenix.R;

/**
 * 标题栏
 * 
 */
public class SZTitleBar extends RelativeLayout {
	private TextView mTvTitle;
	private ImageButton mRightButton;
	private ImageButton mRightButton2;
	private LinearLayout mLeftLayout;
	private RelativeLayout mRootLayout;
	private TextView mRightTv;
	private View mLine;
	public SZTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated with this view as parent before the findViewById calls
		// below, since every lookup searches this view's own children.
		View.inflate(context, R.layout.layout_titlebar, this);
		mTvTitle = (TextView) findViewById(R.id.tv_fctitlebar_title);
		mRightButton = (ImageButton) findViewById(R.id.ib_fctitlebar_right);
		mRightButton2 = (ImageButton) findViewById(R.id.ib_fctitlebar_right2);
		mLeftLayout = (LinearLayout) findViewById(R.id.ll_fctitlebar_left);
		mRootLayout = (RelativeLayout) findViewById(R.id.rl_titlebar_root);
		mRightTv = (TextView) findViewById(R.id.tv_fctitlebar_right);
		mLine = findViewById(R.id.v_bottomline);
		// Hidden at construction, so a caller must pass View.VISIBLE later to show the line.
		setBottomLineVisibity(View.GONE);
	}
	public void setLeftSideVisible(int visibility) {
		mLeftLayout.setVisibility(visibility);
	}
	
	public void hideLeftSide(){
		mLeftLayout.setVisibility(View.GONE);
	}
	@SuppressLint("ResourceAsColor")
	public SZTitleBar setTitle(String text) {
		mTvTitle.setText(text);
		return this;
	}
	public void setTitleBarBgColor(int color){
		mRootLayout.setBackgroundColor(color);
	}
	
	public void setBottomLineVisibity(int visible){
		this.mLine.setVisibility(visible);
	}
	/**
	 * Besides the icon and listener, this forces the button visible, so calling it also undoes an
	 * earlier setRightButtonVisibility(View.GONE).
	 */
	public SZTitleBar setRightButton(int resId, View.OnClickListener listener) {
		mRightButton.setImageResource(resId);
		mRightButton.setBackgroundColor(Color.TRANSPARENT);
		mRightButton.setOnClickListener(listener);
		mRightButton.setVisibility(View.VISIBLE);
		return this;
	}
	public void setRightButtonVisibility(int visibility){
		if (mRightButton.getResources() != null ) {
			mRightButton.setVisibility(visibility);
		}
	}
	public SZTitleBar setRightButton2(int resId, View.OnClickListener listener) {
		mRightButton2.setImageResource(resId);
		mRightButton2.setBackgroundColor(Color.TRANSPARENT);
		mRightButton2.setOnClickListener(listener);
		mRightButton2.setVisibility(View.VISIBLE);
		return this;
	}
	/**
	 * Only the icon and background change; the visibility and click listener set earlier stay as
	 * they were.
	 */
	public void setRightButton2ImageResource(int resId) {
		mRightButton2.setImageResource(resId);
		mRightButton2.setBackgroundColor(Color.TRANSPARENT);
	}
	public void setRightButton2GONE(){
		mRightButton2.setVisibility(View.GONE);
	}
	
	/**
	 * A null listener leaves any listener set by an earlier call in place rather than clearing it.
	 */
	public SZTitleBar setRightTextButton(String text,
			View.OnClickListener listener) {
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(text);
		if(listener!=null){
			mRightTv.setOnClickListener(listener);
		}
		return this;
	}
	/**
	 * Here color is a color value passed straight to setTextColor, unlike setTitle(String, int),
	 * which takes a resource id.
	 */
	public SZTitleBar setRightTextButton(int color,String text,
			View.OnClickListener listener) {
		setRightTextButton(text, listener);
		mRightTv.setTextColor(color);
		return this;
	}
	public void hideRightTextButton(){
		mRightTv.setVisibility(View.GONE);
	}
	/**
	 * Clicks on the whole left layout call finish() on the given activity, which this listener
	 * keeps a reference to.
	 */
	public SZTitleBar setLeftClickFinish(final Activity aty) {
		mLeftLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				aty.finish();
			}
		});
		return this;
	}
	/**
	 * 重载 设置TitleBar Content
	 * */
	public SZTitleBar setTitle(String text, int color) {
		mTvTitle.setText(text);
		// The int is looked up as a color resource id, so a raw ARGB value would fail the resource
		// lookup instead of coloring the text.
		mTvTitle.setTextColor(getResources().getColor(color));
		return this;
	}
}
