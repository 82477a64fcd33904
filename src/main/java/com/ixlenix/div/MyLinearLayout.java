/*
 * Acts on every touch event it dispatches: it first tells the parent chain whether to stop
 * intercepting, then lets normal dispatch run, so the children still get the events.
 */
package com.ixlenix.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * LinearLayout for content that handles its own gestures (the intro video web view) inside a
 * scrolling page: while a finger is down on it, the enclosing scroll views may not take the touch.
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent parent = getParent();
		if (parent != null) {
			// Masking drops the pointer-index bits of multi-touch events, so the comparison below
			// sees the bare action.
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			// Released again when the gesture ends, so the page scrolls normally elsewhere.
			parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
					&& action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
