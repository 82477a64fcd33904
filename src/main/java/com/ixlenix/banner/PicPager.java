/*
 * Shows a list of images as zoomable pages in a ViewPager whose adapter reports exactly one page
 * per item, with CENTER_INSIDE scaling by default. Automatic advance works through mRollingTask,
 * which moves one page, wraps to 0 after the last and reposts itself. startRolling schedules it
 * onto mHandler through a background executor, and a touch pauses it and lifting the finger
 * resumes it. mRollingflag, set by the three-argument setNetWorkImages, decides whether any start
 * takes effect. Taps report the item index to the OnImageClickListener, and no long-press handler
 * is attached.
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
import com.ixlenix.modelitem.ZoomImageView;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.ThreadFactory;

import java.util.ArrayList;
import java.util.List;

public class PicPager extends ViewPager {

    private static final int FAKE_COUNT = 300;
    public static final int ROLLING_DELAY = 4000;

    private boolean mRollingflag = true;

    private PicPager.OnImageClickListener mItemClickInter;
    private PicPager.ImageAdapter mAdapter;

    private ImageView.ScaleType mIvScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private Context mContext;
    /**
     * It is created without a looper, so it is bound to the looper of the thread that builds the
     * view.
     */
    private Handler mHandler = new Handler();

    private Runnable mRollingTask = new Runnable() {
        @Override
        public void run() {
            int index = getCurrentItem();
            int next = index + 1;
            // The adapter count equals the list size, so with 5 images page 4 wraps back to 0.
            if (next >= getAdapter().getCount()) {
                next = 0;
            }
            setCurrentItem(next);

            // This reposts through the view's queue, so stopRolling clears both queues.
            postDelayed(this, ROLLING_DELAY);
        }
    };

    public PicPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setNetWorkImages(List<ModelChildItem> items) {
        if (mAdapter == null) {
            mAdapter = new ImageAdapter();
            setAdapter(mAdapter);
            mAdapter.setList(items);
            // ViewPager clamps a target past the end to the last page, so with 5 images this lands
            // on page 4.
            setCurrentItem(150, false);
        }

        mAdapter.setList(items);

        startRolling(ROLLING_DELAY);
    }

    public void setIndex(int index) {
        setCurrentItem(index, false);
    }

    public void setNetWorkImages(List<ModelChildItem> items, boolean rollingFlag, PicPager.OnImageClickListener inter) {
        // Unlike the one-argument overload, no starting page is set here, so the pager stays on
        // page 0 until setIndex moves it.
        if (mAdapter == null) {
            mAdapter = new ImageAdapter();
            setAdapter(mAdapter);
            mAdapter.setList(items);
        }

        mAdapter.setList(items);

        // This startRolling call and later ones, such as those from touch events, read this flag.
        mRollingflag = rollingFlag;

        startRolling(ROLLING_DELAY);

        // Read at click time, so pages already built use the listener set here.
        mItemClickInter = inter;
    }

    public void setIvScaleType(ImageView.ScaleType scaleType) {
        mIvScaleType = scaleType;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {

        int action = ev.getActionMasked();
        switch (action) {
            // Pressing or dragging cancels the pending advance; release or cancel schedules one
            // again after the full delay if mRollingflag allows it.
            case MotionEvent.ACTION_DOWN:
                stopRolling();
                break;
            case MotionEvent.ACTION_MOVE:
                stopRolling();
                break;
            case MotionEvent.ACTION_UP:
                startRolling(ROLLING_DELAY);
                break;
            case MotionEvent.ACTION_CANCEL:
                startRolling(ROLLING_DELAY);
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void startRolling(final long delay) {
        if (!mRollingflag) {
            stopRolling();
        } else {
            // Needs at least two items, since the count here is the real list size.
            if (mAdapter != null && mAdapter.getCount() > 1) {
                ThreadFactory.getSingleExecutor("BannerThread").execute(new Runnable() {
                    @Override
                    public void run() {
                        // Both queues are cleared before posting, so each call restarts the delay.
                        mHandler.removeCallbacks(mRollingTask);
                        removeCallbacks(mRollingTask);
                        PicPager.this.mHandler.postDelayed(mRollingTask, delay);
                    }
                });
            }
        }
    }

    public void stopRolling() {
        removeCallbacks(mRollingTask);
        mHandler.removeCallbacks(mRollingTask);
    }

    class ImageAdapter extends PagerAdapter {

        public ImageAdapter() {
        }

        private List<ModelChildItem> mImgList = new ArrayList<>();

        /**
         * Stores the caller's list reference and makes the pager reload the page count.
         */
        public void setList(List<ModelChildItem> list) {
            mImgList = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            // Same as getRealCount, because this adapter has no fake page range.
            return mImgList.size();
        }

        public int getRealCount() {
            return mImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (getRealCount() == 0) {
                // With an empty list, no view is added and null becomes the page key.
                return null;
            }
            // Position is always below the item count here, so the modulo leaves it unchanged.
            final int finalPosition = position % getRealCount();
            ModelChildItem item = mImgList.get(finalPosition);
            ZoomImageView iv = new ZoomImageView(getContext());
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The scale type is read at creation, so later setIvScaleType calls affect only pages
            // built afterwards.
            iv.setScaleType(mIvScaleType);
            ImageLoaderUtil.loadImg(item.getImg(), iv, R.mipmap.loaddefault);
            iv.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (mItemClickInter != null) {
                        mItemClickInter.onImageClick(finalPosition);
                    }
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
