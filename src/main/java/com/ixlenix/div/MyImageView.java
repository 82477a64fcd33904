/*
 * An ImageView that can derive one dimension from the other using a ratio from the whRatio XML
 * attribute or setRatio. The ratio is height divided by width. A ratio of 0 leaves measuring to
 * ImageView.
 */
package com.ixlenix.div;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlenix.R;

public class MyImageView extends ImageView
{
	private float ratio;

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);
		// The default of 0 turns the ratio sizing off.
		ratio = a.getFloat(R.styleable.MyImageView_whRatio, 0F);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Example: a width of exactly 300 with a ratio of 0.5 gives a height of (int)(300*0.5+0.5)
		// = 150. A height of exactly 200 with the same ratio gives a width of (int)(200/0.5+0.5) =
		// 400. When both dimensions are EXACTLY, or neither is, the specs pass through unchanged.
		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0)
		{
			//宽度确定模式，按比例设定高度
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio + 0.5F), MeasureSpec.EXACTLY);
		}
		else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0)
		{
			//高度确定模式，按比例设定宽度
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize / ratio + 0.5F), MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * This does not call requestLayout, so a new ratio is only applied at the next measure pass.
	 */
	public void setRatio(float ratio)
	{
		this.ratio = ratio;
	}

}
