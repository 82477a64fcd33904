/*
 * Draws the banner's page dots itself. setCount sets how many dots there are and resets the
 * highlight to the first. setCurrentIndex moves the highlight. onMeasure asks for just the row of
 * dots plus padding, and onDraw centres that row in whatever size the view receives.
 */
package com.ixlenix.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator under a banner: one dot per page, the current page's dot opaque white and the
 * others half transparent.
 */
public class ViewPagerFocusView extends View {

    private int mCount;
    private int mCurrentIndex;
    private float mRadius;
    private float mGap;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewPagerFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp converted to px: radius 3dp and gap 6dp. At density 2, a dot is 12px wide
        // with 12px between dots.
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    /**
     * Sets the number of dots; the first one becomes current.
     */
    public void setCount(int count) {
        mCount = count;
        mCurrentIndex = 0;
        // Layout is requested because the wanted width changes with the count.
        requestLayout();
        invalidate();
    }

    /**
     * Only redraws. An index outside 0..count-1 leaves every dot dim.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        invalidate();
    }

    /** Width of the row of dots. */
    private float getRowWidth() {
        // Example: three dots at density 2 give 3*12 + 2*12 = 60px. Zero dots give 0, because the
        // gap term is never negative.
        return mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) getRowWidth() + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row of dots is centred in whatever size the view was given.
        float x = (getWidth() - getRowWidth()) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrentIndex ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
