/*
 * A horizontal scroll view that forwards each change of its own scroll position to one linked
 * view.
 */
package com.ixlenix.volitantlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that drags a linked one along: whenever it scrolls, the view given to
 * setScrollView is scrolled to the same position (used to keep the header row and the grid body
 * aligned; link both ways for either to lead).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Null until setScrollView is called. Until then, scrolling is not mirrored.
	 */
	private MyHorizontalScrollView mScrollView;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(MyHorizontalScrollView scrollView) {
		mScrollView = scrollView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The linked view calls back only if its position really changes, so this does not loop.
		if (mScrollView != null && mScrollView.getScrollX() != l) {
			// The vertical offset is passed on too, but a horizontal scroll view normally stays at
			// 0.
			mScrollView.scrollTo(l, t);
		}
	}
}
