/*
 * Pager transformer that scales side pages down toward 90 percent while the centred page stays
 * full size.
 */
package com.dalronex.blockchain.presentation.view.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播图的缩放效果：当前页原大小，两边的页缩小
 */
public class MyTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // position 为 0 是当前页，-1 和 1 是左右两页
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        // Example: position 0.5 gives 1 - 0.05 = 0.95; at 1 or beyond the scale stays at 0.9.
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
