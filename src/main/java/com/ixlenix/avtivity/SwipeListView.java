/*
 * A ListView that lets the user drag a row sideways to reveal a fixed-width button on its right,
 * with at most one row open at a time. All of it happens in dispatchTouchEvent. DOWN records the
 * start point and the row under the finger. The first MOVE past the touch slop decides whether the
 * gesture is horizontal. Horizontal moves scroll that row's content and are kept from the list. UP
 * or CANCEL snaps the row fully open or closed. mShownItemView is the state shared with
 * hiddenRight.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ixlenix.util.UIUtil;

/**
 * 可左滑显示右侧删除按钮的ListView
 * Each row is a horizontal LinearLayout: item_left as wide as the row and item_right (the delete
 * button) getRightViewWidth() wide beyond the right edge; the adapters size them that way.
 * Swiping a row to the left scrolls it so item_right shows; one row is open at a time.
 */
public class SwipeListView extends ListView {
    /** 右侧按钮宽度(dp) */
    private static final int RIGHT_WIDTH_DP = 80;

    /**
     * Button width in px: 80dp converted once at construction.
     */
    private int mRightViewWidth;
    /**
     * The system distance a finger must move before a touch counts as a drag.
     */
    private int mTouchSlop;
    private float mFirstX;
    private float mFirstY;
    /** null until the gesture has moved past the touch slop */
    private Boolean mIsHorizontal;
    /** 当前按下的行 */
    private View mCurrentItemView;
    /** 右侧按钮已显示的行 */
    private View mShownItemView;

    /**
     * The only constructor, so the view can only be created from a layout with attributes.
     */
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRightViewWidth = UIUtil.dip2px(context, RIGHT_WIDTH_DP);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 右侧按钮宽度(px)
     */
    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /**
     * 收起已显示的右侧按钮
     */
    public void hiddenRight() {
        // Does nothing when no row is open.
        if (mShownItemView != null) {
            mShownItemView.scrollTo(0, 0);
            mShownItemView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mFirstX = x;
                mFirstY = y;
                mIsHorizontal = null;
                // Gives INVALID_POSITION when the touch is not over a row. Then no row is tracked
                // and the gesture cannot become horizontal.
                int position = pointToPosition((int) x, (int) y);
                // Children are only the visible rows, so the adapter position is shifted by the
                // first visible one. For example, position 12 with 10 first visible is child 2.
                mCurrentItemView = position == INVALID_POSITION ? null
                        : getChildAt(position - getFirstVisiblePosition());
                // Touching another row closes the open one.
                if (mShownItemView != null && mShownItemView != mCurrentItemView) {
                    hiddenRight();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = x - mFirstX;
                float dy = y - mFirstY;
                // The direction is decided once per gesture, at the first move past the slop on
                // either axis, and later moves keep that choice.
                if (mIsHorizontal == null
                        && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    // Horizontal needs a row under the finger and more x than y movement. For
                    // example, dx -30 and dy 10 is horizontal.
                    mIsHorizontal = mCurrentItemView != null && Math.abs(dx) > Math.abs(dy);
                    if (mIsHorizontal) {
                        // The list stops handling this gesture (no press, click or scroll).
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The list gets a CANCEL copy of the event, so it drops the press state it
                        // started on DOWN.
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            // Stops parent views from taking over the sideways drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        // A vertical gesture closes any open row.
                        hiddenRight();
                    }
                }
                if (Boolean.TRUE.equals(mIsHorizontal)) {
                    // Dragging starts from 0 for a closed row and from mRightViewWidth for the
                    // open one. With a 240px button and the row open, dx +100 gives 240-100 = 140.
                    // On a closed row, dx -50 gives 50. The result is clamped to 0..width.
                    int start = mCurrentItemView == mShownItemView ? mRightViewWidth : 0;
                    int scroll = start - (int) dx;
                    if (scroll < 0) {
                        scroll = 0;
                    } else if (scroll > mRightViewWidth) {
                        scroll = mRightViewWidth;
                    }
                    mCurrentItemView.scrollTo(scroll, 0);
                    // Horizontal moves are consumed, so the list neither scrolls nor clicks.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (Boolean.TRUE.equals(mIsHorizontal)) {
                    mIsHorizontal = null;
                    // Past half the button width the row opens, otherwise it closes again.
                    if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
                        mCurrentItemView.scrollTo(mRightViewWidth, 0);
                        mShownItemView = mCurrentItemView;
                    } else {
                        mCurrentItemView.scrollTo(0, 0);
                        // Closing the row that was open forgets it, so the next DOWN does not try
                        // to close it.
                        if (mShownItemView == mCurrentItemView) {
                            mShownItemView = null;
                        }
                    }
                    return true;
                }
                break;
            }
        }
        // DOWN always reaches the ListView, and so do all events of a gesture that is not
        // horizontal.
        return super.dispatchTouchEvent(ev);
    }
}
