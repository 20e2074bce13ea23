/*
 * Each drag is handled in two phases. onInterceptTouchEvent records the press and takes over once
 * checkPull sees the content at an edge; onTouchEvent then scrolls the whole layout by half the
 * drag to reveal the header or footer. mDownY, mPull and mRefreshing are shared by both handlers,
 * and mRefreshing, set by startRefresh, blocks both until onRefreshComplete clears it. The header
 * and footer share one height, which is also the pull distance needed to start a refresh.
 */
package com.dalronex.blockchain.presentation.view.widgets.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类。
 * 头部提示、可刷新的内容 view、尾部提示竖排，头尾用负边距藏在上下两边；
 * 内容在顶部时往下拖、在底部时往上拖（Mode.BOTH），整个布局跟着滚动露出头部或尾部，
 * 拖过头部高度松手就进入刷新并回调监听，onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 下拉刷新和上拉加载 */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Tells which edge the current gesture pulls from; set only after the drag passes the touch
     * slop.
     */
    private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final T mRefreshableView;
    private final TextView mHeader, mFooter;
    /**
     * The 50 dp header height also sizes the footer and is the pull distance needed to refresh.
     */
    private final int mHeaderHeight, mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private int mPull = PULL_NONE;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: at density 2 this is 100 px.
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // The negative margin parks the header above the visible top, so scrolling to a negative y
        // reveals it.
        lp.topMargin = -mHeaderHeight;
        // super.addView is needed because this class's addView sends children into the content
        // view.
        super.addView(mHeader, -1, lp);
        // Zero height with weight 1 lets the content fill all the space between header and footer.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // Mirrors the header: the footer is parked below the bottom and revealed by a positive
        // scroll.
        lp.bottomMargin = -mHeaderHeight;
        super.addView(mFooter, -1, lp);
        resetLabels();
    }

    /**
     * 创建里面可刷新的 view
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(14);
        label.setTextColor(0xFF666666);
        return label;
    }

    private void resetLabels() {
        mHeader.setText("下拉刷新");
        mFooter.setText("上拉加载更多");
    }

    /**
     * XML 里的子 view 放进里面的可刷新 view
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 刷新结束，收起头部或尾部
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPull = PULL_NONE;
        // Scrolling back to 0 hides both the header and the footer.
        scrollTo(0, 0);
        resetLabels();
    }

    /**
     * 从按下的位置拖过 touchSlop 时，看内容是否已在顶部（下拉）或底部（上拉）
     */
    private boolean checkPull(float y) {
        float dy = y - mDownY;
        // Pulling down needs content that cannot scroll further up; pulling up also needs
        // Mode.BOTH and content at its bottom.
        if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            // Once set, mPull stays until the next press or onRefreshComplete.
            mPull = PULL_DOWN;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
            mPull = PULL_UP;
        }
        return mPull != PULL_NONE;
    }

    /**
     * 拖动距离的一半作为露出的高度
     */
    private int pullDistance(float y) {
        // Halving adds resistance: 200 px of finger travel reveals 100 px.
        float dy = (y - mDownY) / 2;
        // Dragging back past the press point clamps to 0 instead of scrolling the other way.
        return (int) Math.max(0, mPull == PULL_DOWN ? dy : -dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh is running, touches go straight to the content.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the gesture from the content, and later moves arrive at
                // onTouchEvent.
                return checkPull(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没接这次按下时，由自己处理整个手势
                mDownY = ev.getY();
                mPull = PULL_NONE;
                // Returning true is needed to receive the move and up events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull != PULL_NONE || checkPull(ev.getY())) {
                    int distance = pullDistance(ev.getY());
                    // ready only sets the label; the release decides whether a refresh starts.
                    boolean ready = distance >= mHeaderHeight;
                    if (mPull == PULL_DOWN) {
                        mHeader.setText(ready ? "松开刷新" : "下拉刷新");
                        scrollTo(0, -distance);
                    } else {
                        mFooter.setText(ready ? "松开加载更多" : "上拉加载更多");
                        scrollTo(0, distance);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel always collapses the view; only a release past the threshold starts a
                // refresh.
                if (mPull != PULL_NONE && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && pullDistance(ev.getY()) >= mHeaderHeight) {
                    startRefresh();
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    /**
     * 停在露出头部（或尾部）的位置，回调监听
     */
    private void startRefresh() {
        mRefreshing = true;
        // Holds the scroll at exactly one header height until onRefreshComplete resets it.
        if (mPull == PULL_DOWN) {
            mHeader.setText("正在刷新…");
            scrollTo(0, -mHeaderHeight);
            // With no listener the view stays in the refreshing state until onRefreshComplete is
            // called.
            if (mListener != null) mListener.onPullDownToRefresh(this);
        } else {
            mFooter.setText("正在加载…");
            scrollTo(0, mHeaderHeight);
            if (mListener != null) mListener.onPullUpToRefresh(this);
        }
    }
}
