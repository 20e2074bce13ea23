/*
 * Pull-to-refresh container whose inner view is a plain ScrollView; children declared in XML go
 * into that ScrollView through the base addView.
 */
package com.dalronex.blockchain.presentation.view.widgets.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView，XML 里唯一的子 view 放进里面的 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // Built without the XML attributes, so those apply only to the outer container.
        return new ScrollView(context);
    }
}
