/*
 * Changes only the height passed to measurement, so the grid reports the full height of its rows
 * and the enclosing scroll view does the scrolling.
 */
package com.ixlenix.div;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a ScrollView (it never scrolls itself).
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST height lets the grid measure every row.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		// Shifted right by two because a MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
