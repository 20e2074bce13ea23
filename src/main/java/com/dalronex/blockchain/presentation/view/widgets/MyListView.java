/*
 * ListView measured to the full height of all its rows, so an enclosing ScrollView scrolls it as
 * one block.
 */
package com.dalronex.blockchain.presentation.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：按全部行的高度测量，不再自己滚动
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加一个足够大的值，ListView 就会量出所有行的总高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by two keeps the value within the size bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
