/*
 * Shows a full-width image banner. The constructors inflate layout_rollingpager, find its
 * ImageRollingPager and ViewPagerFocusView, and size the rl_parent container from the screen width
 * and a height ratio. setBannerList hands the items to the pager with auto-rolling turned off, and
 * a tap opens a ShowRollingPicWindow over the activity's flt_container view. As pages change,
 * onPageSelected turns the pager's page number back into an item index for the focus indicator.
 * The context must be an Activity, because both constructors keep it as one for the tap handler.
 */
package com.ixlenix.banner;

import android.content.Context;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlenix.R;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.bean.PicBean;
import com.ixlenix.div.ShowRollingPicWindow;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerRollingHDPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private double AD_H2W_RATIO = 460.0F / 750.0F;// 广告高/宽

    private ImageRollingPager mRollPager;
    private ViewPagerFocusView focusView;
    private RelativeLayout rlParent;
    private static int width;
    private static float height;
    private static float diy_height;
    private Activity mActivity;

    public BannerRollingHDPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException for any context that is not an Activity.
        mActivity = (Activity) context;
        View.inflate(context, R.layout.layout_rollingpager, this);
        AD_H2W_RATIO = height / 750.0F;// 广告高/宽
        mRollPager = (ImageRollingPager) findViewById(R.id.rollingpager);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mRollPager.setOnPageChangeListener(this);
        focusView = (ViewPagerFocusView) findViewById(R.id.focusview);
        // This ratio replaces the one computed above; on a 1080-pixel-wide screen, 470 gives a
        // height of (int)(1080 * 470 / 750) = 676.
        setAD_H2W_RATIO(470);
    }

    public BannerRollingHDPager(Activity context) {
        super(context);
        mActivity = context;
        View.inflate(context, R.layout.layout_rollingpager, this);
        AD_H2W_RATIO = height / 750.0F;// 广告高/宽
        mRollPager = (ImageRollingPager) findViewById(R.id.rollingpager);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mRollPager.setOnPageChangeListener(this);
        // Only this constructor installs the page transformer.
        mRollPager.setPageTransformer(true, new ViewPagerTransformer());
        focusView = (ViewPagerFocusView) findViewById(R.id.focusview);
        setAD_H2W_RATIO(460);
    }

    /**
     * 比例调整
     */
    public void setAD_H2W_RATIO(float f) {
        AD_H2W_RATIO = f / 750.0F;// 广告高/宽
        int screenWidth = UIUtil.getScreenWidth(BannerRollingHDPager.this.getContext());  // 设置控件的宽度
        // The cast truncates, so 1080 * 460 / 750 = 662.4 becomes 662.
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
        // The adapter reports many more pages than items, so the page is reduced modulo the real
        // item count; with 4 images, page 150 maps to dot 2. The count check keeps an empty list
        // from causing a modulo by zero.
        int count = ((ImageRollingPager.ImageAdapter) mRollPager.getAdapter()).getRealCount();
        if (count > 0)
            focusView.setCurrentIndex(position % count);
    }

    public void setBannerList(final List<ModelChildItem> list) {
        // An empty list is ignored and leaves the previous images in place.
        if (list.size() != 0) {
            // Passing false turns auto-rolling off, so later startRolling calls on the pager only
            // cancel pending ticks.
            mRollPager.setNetWorkImages(list, false, new ImageRollingPager.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    // The adapter has already reduced the page to an item index, so position
                    // indexes list directly and the window opens on that item.
                    ShowRollingPicWindow showPicWind = new ShowRollingPicWindow(mActivity, list, position);
                    showPicWind.showAtLocation(mActivity.findViewById(R.id.flt_container), Gravity.CENTER, 0, 0);
                }

                @Override
                public void onImageLongClick(int position) {
                }
            });
            focusView.setCount(list.size());
        }
    }

    public void setBannerList2PicBean(List<PicBean> listp, int index) {
        if (listp.size() != 0) {
            List<ModelChildItem> listm = new ArrayList<>();
            for (int i = 0; i < listp.size(); i++) {
                ModelChildItem bean = new ModelChildItem();
                bean.setImg(listp.get(i).getImg());
                listm.add(bean);
            }
            // This is set before the list is handed over so views created afterwards use
            // CENTER_CROP; views that already exist keep their earlier scale type.
            mRollPager.setIvScaleType(ImageView.ScaleType.CENTER_CROP);
            setBannerList(listm);
            // The index is used as a raw page number and scrolled to with animation. On a first
            // call with 5 images, index 2 moves from page 150 to page 2, which still shows item 2.
            mRollPager.setCurrentIndex(index);
        }
    }

    public void stopRolling() {
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 0) {
            mRollPager.stopRolling();
        }
    }

    public void startRolling() {
        // More than one page is required, so a single image, which sets the fake page count to 1,
        // does not roll.
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 1) {
            mRollPager.startRolling(ImageRollingPager.ROLLING_DELAY);
        }
    }
}
