/*
 * A ScrollView that turns off over-scroll from its constructor, so no edge effect shows when
 * scrolling reaches either end.
 */
package com.ixlenix.div;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 作用：关闭滑动渐变效果
 */
public class SZScrollView extends ScrollView
{

    @SuppressLint("NewApi")
	public SZScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }

}
