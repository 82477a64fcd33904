/*
 * Clips normal image drawing to a circle centred in the view; a 100×60 view gets centre (50, 30)
 * and radius 30, so its sides are cut off.
 */
package com.ixlenix.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 类名称:RoundImageView
 * 类描述:圆形图片（头像），按控件较短的一边裁成圆
 */
public class RoundImageView extends ImageView {
	private final Path mClipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		mClipPath.reset();
		mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// save and restoreToCount limit the clip to this draw, so later drawing on the same canvas
		// is not clipped.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
