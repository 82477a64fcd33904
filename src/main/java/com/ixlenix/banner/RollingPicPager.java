/*
 * Wraps a PicPager and a ViewPagerFocusView into a picture viewer that opens on a chosen index
 * without auto-rolling. setBannerList loads the items with rolling off and empty tap handlers,
 * jumps without animation to the requested index, switches new pages to MATRIX scaling and sets
 * the number of indicator dots. onPageSelected keeps the indicator on the current item, and
 * getIndex reads that page back. The layout-inflated constructor uses layout_rollingpager and a
 * 450/750 height ratio, while the code constructor uses layout_rolling_pic and sets no size.
 */
package com.ixlenix.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlenix.R;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.util.UIUtil;

import java.util.List;

public class RollingPicPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private double AD_H2W_RATIO = 450.0F / 750.0F;// 广告高/宽

    private PicPager mRollPager;
    private Context mContext;
    private ViewPagerFocusView focusView;
    private RelativeLayout rlParent;
    private static int width;
    private static float height;
    private static float diy_height;

    public RollingPicPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_rollingpager, this);
        AD_H2W_RATIO = height / 750.0F;// 广告高/宽
        mRollPager = (PicPager) findViewById(R.id.rollingpager);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mRollPager.setOnPageChangeListener(this);
        focusView = (ViewPagerFocusView) findViewById(R.id.focusview);
        // On a 1080-pixel-wide screen this gives (int)(1080 * 450 / 750) = 648 pixels of height.
        setAD_H2W_RATIO(450);
    }


    public RollingPicPager(Context context) {
        super(context);
        mContext = context;
        // This uses a different layout from the XML constructor and has no setAD_H2W_RATIO call,
        // so rl_parent keeps its layout-defined size.
        View.inflate(context, R.layout.layout_rolling_pic, this);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mRollPager = (PicPager) findViewById(R.id.rollingpager);
        mRollPager.setOnPageChangeListener(this);
        mRollPager.setPageTransformer(true, new ViewPagerTransformer());
        focusView = (ViewPagerFocusView) findViewById(R.id.focusview);
    }

    /**
     * 比例调整
     */
    public void setAD_H2W_RATIO(float f) {
        AD_H2W_RATIO = f / 750.0F;// 广告高/宽
        int screenWidth = UIUtil.getScreenWidth(getContext());  // 设置控件的宽度
        int frameHeight = (int) (screenWidth * AD_H2W_RATIO);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(screenWidth, frameHeight);
        rlParent.setLayoutParams(vlp);
    }

    public void setWhitebottomVISIBLE() {
        ((ImageView) findViewById(R.id.imwhitebottom)).setVisibility(VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // PicPager's adapter reports one page per item, so position % count equals position; the
        // guard skips the update for an empty list.
        int count = ((PicPager.ImageAdapter) mRollPager.getAdapter()).getRealCount();
        if (count > 0)
            focusView.setCurrentIndex(position % count);
    }

    public int getIndex() {
        // Pages map one-to-one to items, so the page number is the item index.
        return mRollPager.getCurrentItem();
    }

    public void setBannerList(List<ModelChildItem> list, int index) {
        if (list.size() != 0) {
            // false turns rolling off, so startRolling on this viewer only cancels ticks.
            mRollPager.setNetWorkImages(list, false, new PicPager.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {

                }

                @Override
                public void onImageLongClick(int position) {

                }
            });
            // Jumps without animation, and ViewPager clamps an index past the end to the last
            // page.
            mRollPager.setIndex(index);
            // Set after the adapter exists, so only pages built after this call use MATRIX.
            mRollPager.setIvScaleType(ImageView.ScaleType.MATRIX);
            focusView.setCount(list.size());
        }
    }

    public void stopRolling() {
        // The count check only skips the call before an adapter exists.
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 0) {
            mRollPager.stopRolling();
        }
    }

    public void startRolling() {
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 1) {
            mRollPager.startRolling(PicPager.ROLLING_DELAY);
        }
    }
}
