/*
 * onMeasure sizes the group and onLayout places the children by the same wrap rule, with mSpacing,
 * fixed at 8 dp in the constructor, as the gap in both.
 */
package com.ixlenix.div;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow container for tag views: children are placed left to right in their measured size and wrap
 * to a new line when the next one does not fit the width.
 */
public class MyViewGroup extends ViewGroup {

	/** Gap between children, horizontally and between lines, in px. */
	private int mSpacing;

	public MyViewGroup(Context context) {
		super(context);
		mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = widthMode == MeasureSpec.UNSPECIFIED;
		int x = 0, lineHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wraps only when the line already holds a child, so an over-wide child sits alone on
			// its line. Example, 300 px wide, gap 8: widths 120 and 120 share a line (x ends at
			// 256), then 100 would reach 356 and starts a new line. With no width limit nothing
			// wraps.
			if (x > 0 && !unbounded && x + w > maxWidth) {
				height += lineHeight + mSpacing;
				x = 0;
				lineHeight = 0;
			}
			x += w;
			// Taken before the trailing gap is added, so the last gap on a line never widens the
			// group.
			widest = Math.max(widest, x);
			x += mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		int width = widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Same test as onMeasure but against the width actually given, so lines can break
			// differently if that width differs from the measured one.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
