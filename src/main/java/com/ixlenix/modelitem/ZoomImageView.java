/*
 * Two detectors share each touch event: ScaleGestureDetector drives zoom(), and GestureDetector
 * handles click, double-tap reset and drag. The first pinch copies the current image matrix and
 * switches to MATRIX, and all later movement is applied to mMatrix. reset() returns to
 * mBaseScaleType, which setScaleType keeps as the last type other than MATRIX. mZoomed decides
 * whether drags move the image and whether the parent may intercept touches.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that can be pinched up to 4x and dragged while zoomed; a double tap goes back to the
 * scale type the caller set. A single tap is still a click. While zoomed the parent (the pager)
 * does not get the drags, so paging only works at normal size.
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private ScaleType mBaseScaleType = ScaleType.FIT_CENTER;
	private Matrix mMatrix = new Matrix();
	private float mScale = 1f;
	private boolean mZoomed;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is what lets GestureDetector go on to report taps, double
				// taps and scrolls for this gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				reset();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At normal size, drags are left unhandled, so they do not move the image.
				if (!mZoomed)
					return false;
				mMatrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX is only used while zoomed; the caller's type is the one to return to.
		if (scaleType != ScaleType.MATRIX) {
			mBaseScaleType = scaleType;
		}
		super.setScaleType(scaleType);
	}

	private void zoom(float factor, float focusX, float focusY) {
		if (getDrawable() == null)
			return;
		if (!mZoomed) {
			// Starts from what is drawn now, so the image does not jump.
			mMatrix.set(getImageMatrix());
			super.setScaleType(ScaleType.MATRIX);
			mZoomed = true;
			mScale = 1f;
		}
		// Clamps the running scale to the range 1..4. At 3.0, a factor of 1.5 would give 4.5, so
		// 4.0 is used and the matrix is scaled by 4.0/3.0.
		float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
		float applied = newScale / mScale;
		mScale = newScale;
		mMatrix.postScale(applied, applied, focusX, focusY);
		setImageMatrix(mMatrix);
		// Pinching back down to 1x leaves zoom mode, restores the base scale type and lets the
		// parent swipe again.
		if (mScale <= 1f) {
			reset();
		}
	}

	private void reset() {
		mZoomed = false;
		mScale = 1f;
		super.setScaleType(mBaseScaleType);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		ViewParent parent = getParent();
		if (parent != null) {
			// Blocks interception while zoomed or while more than one finger is down, so a pinch
			// is not taken as a page swipe.
			parent.requestDisallowInterceptTouchEvent(mZoomed || event.getPointerCount() > 1);
		}
		return true;
	}
}
