/*
 * ViewPager that turns pages from a main-thread Handler loop. start schedules a runnable that
 * moves one page in the set direction, wraps around at either end and reschedules itself every
 * mShowTime ms until stop removes it. mPlaying records whether the loop should be running, so
 * setShowTime can restart it.
 */
package com.dalronex.blockchain.presentation.view.widgets.self;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：start 后每 showTime 毫秒按方向翻一页，stop 停止
 */
public class AutoPlayViewPager extends ViewPager {

    /**
     * 轮播方向：LEFT 页面往左走（下一页），RIGHT 往右走（上一页）
     */
    public enum Direction {
        LEFT, RIGHT
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Direction mDirection = Direction.LEFT;
    private int mShowTime = 3000;
    private boolean mPlaying;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, but the runnable still reschedules, so pages
            // added later start turning.
            PagerAdapter adapter = getAdapter();
            // 还没有数据时不翻，下一轮再看
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + (mDirection == Direction.LEFT ? 1 : -1);
                // Example with 4 pages: LEFT from 3 wraps to 0, and RIGHT from 0 wraps to 3.
                if (next >= adapter.getCount()) {
                    next = 0;
                } else if (next < 0) {
                    next = adapter.getCount() - 1;
                }
                setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, mShowTime);
        }
    };

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first stops repeated start calls from running two loops at once.
        mHandler.removeCallbacks(mTurnPage);
        mPlaying = true;
        // The first turn comes a full interval after start, not at once.
        mHandler.postDelayed(mTurnPage, mShowTime);
    }

    public void stop() {
        mPlaying = false;
        mHandler.removeCallbacks(mTurnPage);
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    /**
     * 每页停留的时间，毫秒；正在轮播时从现在起按新时间计
     */
    public void setShowTime(int showTime) {
        mShowTime = showTime;
        if (mPlaying) {
            start();
        }
    }
}
