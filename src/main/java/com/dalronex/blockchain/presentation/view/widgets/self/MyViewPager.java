package com.dalronex.blockchain.presentation.view.widgets.self;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放在 ScrollView 里的 ViewPager：每页按内容量高；
 * 高度没有写死时取当前显示那页的高度，写死时（调用处按页面高度设置）照用
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View current = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 宽度沿用 ViewPager 量出的，高度按内容
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // 当前页的左边正对 ViewPager 的横向滚动位置（还没布局时都是 0，取第一个）
            if (current == null || offset(child) < offset(current)) {
                current = child;
            }
        }
        if (current != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = current.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    private int offset(View child) {
        return Math.abs(child.getLeft() - getPaddingLeft() - getScrollX());
    }
}
