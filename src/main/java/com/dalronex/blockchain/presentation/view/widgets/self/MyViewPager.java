/*
 * ViewPager that measures normally, then re-measures each attached page with unbounded height and
 * takes the tallest, adding the pager's padding.
 */
package com.dalronex.blockchain.presentation.view.widgets.self;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在 ScrollView 里的 ViewPager：高度取各页内容里最高的一页，
 * 所以翻到哪页、哪页上拉加载了更多行都不会被截掉（调用处设的高度只起重新测量的作用）
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stays -1 when no page is attached, and the normal measured size is then kept.
        int height = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 宽度沿用 ViewPager 量出的，高度按内容
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The tallest page wins, so a short current page still gets the height of the tallest
            // attached one.
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height >= 0) {
            // Only pages attached at this moment count, so the height can change as pages are
            // created or destroyed.
            setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
        }
    }
}
