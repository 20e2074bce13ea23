/*
 * Draws a sliding indicator under three equal tabs: setScroll stores a fractional page position
 * and onDraw places a bar one third of a tab wide, centred in the tab at that position.
 */
package com.dalronex.blockchain.presentation.view.widgets.self;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页三个标签（待揭晓、进行中、已结束）下面的滑动指示条，跟着下方 ViewPager 滑动
 */
public class TabView extends View {

    private static final int TAB_COUNT = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 当前页加滑动比例，如 1.5 表示在第二、三个标签中间
    private float mPosition;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF222222);
    }

    /**
     * 在 onPageScrolled 里调用
     */
    public void setScroll(int position, float positionOffset) {
        mPosition = position + positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) TAB_COUNT;
        float lineWidth = tabWidth / 3;
        // Example: width 300 with no padding gives tabs 100 wide and a bar 33.3 wide; at position
        // 1.5 the bar starts at 150 + 33.3 = 183.3.
        float left = getPaddingLeft() + tabWidth * mPosition + (tabWidth - lineWidth) / 2;
        canvas.drawRect(left, getPaddingTop(), left + lineWidth, getHeight() - getPaddingBottom(), mPaint);
    }
}
