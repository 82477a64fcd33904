/*
 * Shows a full-width image banner that rolls automatically. The constructors inflate
 * layout_rollingpager, find its ImageRollingPager and ViewPagerFocusView, and size the rl_parent
 * container to the screen width times a height ratio. setBannerList gives the items to the pager
 * with rolling enabled, and a tap passes the tapped item's URL to JumpUtil.CmdJump. onPageSelected
 * reduces the pager's page number to an item index for the focus indicator. startRolling and
 * stopRolling forward to the pager only once it holds an adapter.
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
import com.ixlenix.bean.PicBean;
import com.ixlenix.util.JumpUtil;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerRollingPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private double AD_H2W_RATIO = 460.0F / 750.0F;// 广告高/宽

    private ImageRollingPager mRollPager;
    private ViewPagerFocusView focusView;
    private Context mContext;
    private RelativeLayout rlParent;
    private static int width;
    private static float height;
    private static float diy_height;

    public BannerRollingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View.inflate(context, R.layout.layout_rollingpager, this);
        AD_H2W_RATIO = height / 750.0F;// 广告高/宽
        mRollPager = (ImageRollingPager) findViewById(R.id.rollingpager);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mRollPager.setOnPageChangeListener(this);
        focusView = (ViewPagerFocusView) findViewById(R.id.focusview);
        // The layout-inflated banner uses a 450/750 ratio; a 1080-pixel-wide screen gives
        // (int)(1080 * 0.6) = 648 pixels of height.
        setAD_H2W_RATIO(450);
    }

    public BannerRollingPager(Context context) {
        super(context);
        // Image taps pass mContext to JumpUtil.
        mContext = context;
        View.inflate(context, R.layout.layout_rollingpager, this);
        AD_H2W_RATIO = height / 750.0F;// 广告高/宽
        mRollPager = (ImageRollingPager) findViewById(R.id.rollingpager);
        rlParent = (RelativeLayout) findViewById(R.id.rl_parent);
        mRollPager.setOnPageChangeListener(this);
        mRollPager.setPageTransformer(true, new ViewPagerTransformer());
        focusView = (ViewPagerFocusView) findViewById(R.id.focusview);
        // Banners built in code use 460/750, and only they get the page transformer.
        setAD_H2W_RATIO(460);
    }

    /**
     * 比例调整
     */
    public void setAD_H2W_RATIO(float f) {
        AD_H2W_RATIO = f / 750.0F;// 广告高/宽
        int screenWidth = UIUtil.getScreenWidth(BannerRollingPager.this.getContext());  // 设置控件的宽度
        // AD_H2W_RATIO is a double, so the product keeps its fraction until this cast truncates
        // it.
        int frameHeight = (int) (screenWidth * AD_H2W_RATIO);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(screenWidth, frameHeight);
        // The new params hold only width and height and replace whatever params rl_parent had.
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
        // The pager's adapter reports its fake page count, so the page is folded modulo the real
        // count; for example, page 151 with 3 images gives dot 1. The guard avoids a modulo by
        // zero.
        int count = ((ImageRollingPager.ImageAdapter) mRollPager.getAdapter()).getRealCount();
        if (count > 0)
            focusView.setCurrentIndex(position % count);
    }

    public void setBannerList(final List<ModelChildItem> list) {
        if (list.size() != 0) {
            // true lets the pager advance by itself every ImageRollingPager.ROLLING_DELAY
            // milliseconds.
            mRollPager.setNetWorkImages(list, true, new ImageRollingPager.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    // position is already an item index, reduced by the adapter, so it can index
                    // list directly.
                    JumpUtil.CmdJump(list.get(position).getUrl(), mContext);
                }

                @Override
                public void onImageLongClick(int position) {
                }
            });
            focusView.setCount(list.size());
        }
    }

    /**
     * Each converted item gets only its image through setImg, so a tap reads the URL from an item
     * whose URL was not set here.
     */
    public void setBannerList2PicBean(List<PicBean> listp) {
        if (listp.size() != 0) {
            List<ModelChildItem> listm = new ArrayList<>();
            for (int i = 0; i < listp.size(); i++) {
                ModelChildItem bean = new ModelChildItem();
                bean.setImg(listp.get(i).getImg());
                listm.add(bean);
            }
            mRollPager.setIvScaleType(ImageView.ScaleType.CENTER_CROP);
            setBannerList(listm);
        }
    }

    public void stopRolling() {
        // stopRolling only removes callbacks, so the count check just skips the call before an
        // adapter exists.
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 0) {
            mRollPager.stopRolling();
        }
    }

    public void startRolling() {
        // More than one page is required, so a one-image banner, whose adapter reports one page,
        // does not roll.
        if (mRollPager.getAdapter() != null && mRollPager.getAdapter().getCount() > 1) {
            mRollPager.startRolling(ImageRollingPager.ROLLING_DELAY);
        }
    }
}
