/*
 * Scales and fades banner pages by their distance from the centre, so the current page's
 * neighbours look smaller and dimmer.
 */
package com.ixlenix.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Banner page animation: pages leaving or entering the centre shrink to 85% and fade to half
 * opacity; the centred page is full size and opaque.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // position is -1 for the page just left of centre, 0 centred, 1 just right.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
