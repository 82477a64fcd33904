/*
 * Turns a list of images into a ViewPager whose adapter reports FAKE_COUNT pages and shows item
 * position % size on each page. It starts near the middle so the user can swipe both ways.
 * mRollingTask advances one page and reschedules itself every ROLLING_DELAY milliseconds.
 * startRolling schedules it through a background executor onto mHandler, and stopRolling removes
 * it from both mHandler and the view's own queue. A touch pauses rolling and lifting the finger
 * restarts it, while mRollingflag, set by setNetWorkImages, decides whether any restart happens.
 */
package com.ixlenix.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlenix.R;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.ThreadFactory;

import java.util.ArrayList;
import java.util.List;

public class ImageRollingPager extends ViewPager {

    /**
     * Pages the adapter reports, independent of the item count. It is dropped to 1 for a single
     * image and goes back to 300 when a later list has more.
     */
    private int FAKE_COUNT = 300;
    /**
     * Milliseconds between automatic page advances.
     */
    public static final int ROLLING_DELAY = 4000;

    /**
     * When false, startRolling cancels pending ticks instead of scheduling one.
     */
    private boolean mRollingflag = true;

    private OnImageClickListener mItemClickInter;
    private ImageAdapter mAdapter;

    private ImageView.ScaleType mIvScaleType = ImageView.ScaleType.FIT_XY;

    private Context mContext;

    /**
     * It is created without a looper, so it posts to the looper of the thread that builds the
     * view.
     */
    private Handler mHandler = new Handler();

    private Runnable mRollingTask = new Runnable() {
        @Override
        public void run() {
            int index = getCurrentItem();
            int next = index + 1;
            // This wraps to page 0 after the last page; from page 299 of 300 it goes back to 0,
            // which shows item 0.
            if (next >= getAdapter().getCount()) {
                next = 0;
            }
            setCurrentItem(next);

            // Later ticks go through the view's own queue rather than mHandler, which is why
            // stopRolling clears both.
            postDelayed(this, ROLLING_DELAY);
        }
    };

    public ImageRollingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setFAKE_COUNT(int count) {
        this.FAKE_COUNT = count;
    }

    /**
     * The first call creates the adapter and jumps without animation to page FAKE_COUNT / 2; later
     * calls only swap the list and keep the current page. This overload leaves the page count,
     * mRollingflag and the click listener as they are.
     */
    public void setNetWorkImages(List<ModelChildItem> items) {
        if (mAdapter == null) {
            mAdapter = new ImageAdapter();
            setAdapter(mAdapter);
            mAdapter.setList(items);
            setCurrentItem(FAKE_COUNT / 2, false);
        }
        mAdapter.setList(items);
        startRolling(ROLLING_DELAY);
    }

    public void setNetWorkImages(List<ModelChildItem> items, boolean rollingFlag, OnImageClickListener inter) {

        // The page count is fixed before the adapter is first created, so a single image starts at
        // page 1 / 2 = 0 and a longer list starts at 150.
        if (items.size() == 1) {
            setFAKE_COUNT(1);
        } else if (FAKE_COUNT == 1) {
            setFAKE_COUNT(300);
        }

        if (mAdapter == null) {
            mAdapter = new ImageAdapter();
            setAdapter(mAdapter);
            mAdapter.setList(items);
            setCurrentItem(FAKE_COUNT / 2, false);
        }
        mAdapter.setList(items);
        // This is set before startRolling so this very call already obeys the new flag.
        mRollingflag = rollingFlag;
        startRolling(ROLLING_DELAY);
        // Views read this field at click time, so pages already on screen also use the new
        // listener.
        mItemClickInter = inter;
    }

    public void setIvScaleType(ImageView.ScaleType scaleType) {
        mIvScaleType = scaleType;
    }

    public void setCurrentIndex(int currentIndex) {
        setCurrentItem(currentIndex);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any press or drag cancels the pending advance so the page does not move under
                // the finger.
                stopRolling();
                break;
            case MotionEvent.ACTION_MOVE:
                stopRolling();
                break;
            case MotionEvent.ACTION_UP:
                // Release or cancellation schedules the next advance a full delay later, as long
                // as mRollingflag allows it.
                startRolling(ROLLING_DELAY);
                break;
            case MotionEvent.ACTION_CANCEL:
                startRolling(ROLLING_DELAY);
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void startRolling(final long delay) {
        if (!mRollingflag){
            stopRolling();
        }else {
            // A single page, where FAKE_COUNT is 1, is not rolled.
            if (mAdapter != null && mAdapter.getCount() > 1) {
                ThreadFactory.getSingleExecutor("BannerThread").execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both queues are cleared before posting, so each call restarts the delay
                        // rather than stacking a second tick.
                        mHandler.removeCallbacks(mRollingTask);
                        removeCallbacks(mRollingTask);
                        ImageRollingPager.this.mHandler.postDelayed(mRollingTask, delay);
                    }
                });
            }
        }
    }

    public void stopRolling() {
        removeCallbacks(mRollingTask);
        mHandler.removeCallbacks(mRollingTask);
    }

    /**
     * It is an inner class, so it reads FAKE_COUNT, mIvScaleType and mItemClickInter from the
     * enclosing pager each time they are used.
     */
    class ImageAdapter extends PagerAdapter {

        public ImageAdapter() {
        }

        private List<ModelChildItem> mImgList = new ArrayList<>();

        public void setList(List<ModelChildItem> list) {
            // Keeps the caller's list reference itself, then makes the pager re-read the page
            // count.
            mImgList = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            // Reports the fake page count, not the list size, which getRealCount gives.
            return FAKE_COUNT;
        }

        public int getRealCount() {
            return mImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity check is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (getRealCount() == 0) {
                // With no items, no view is added and null becomes the page key.
                return null;
            }
            // Maps the page to an item; with 3 images, page 151 shows item 1, and that index is
            // what the click callbacks receive.
            final int finalPosition = position % getRealCount();
            ModelChildItem item = mImgList.get(finalPosition);
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The scale type is read when the view is made, so changing it affects only pages
            // built later.
            iv.setScaleType(mIvScaleType);
            ImageLoaderUtil.loadImg(item.getImg(), iv, R.mipmap.loaddefault);
            iv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mItemClickInter != null) {
                        mItemClickInter.onImageClick(finalPosition);
                    }
                }
            });
            iv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickInter != null) {
                        mItemClickInter.onImageLongClick(finalPosition);
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
            container.addView(iv);
            return iv;
        }

    }

    public static interface OnImagePageChangeListener {
        public void onImagePageChange(int currentIndex, int totalCount);
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
        void onImageLongClick(int position);
    }

    public static class ImageItem {
        public String url;
        public Runnable clickEvent;
    }

}
