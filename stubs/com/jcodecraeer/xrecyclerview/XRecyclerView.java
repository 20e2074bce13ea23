// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview.XRecyclerView), which no registry
// serves: a RecyclerView with pull-down refresh and load-more at the last row; only the called members.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 列表在顶部时往下拖，顶部空出一块写着提示；拖过头部高度松手回调 onRefresh，refreshComplete 收起。
 * 往下滚到最后一行时回调一次 onLoadMore，loadMoreComplete 之后才会再回调。
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing, mLoadingMore, mPulling;
    private float mStartY, mPull;
    private final int mHeaderHeight, mTouchSlop, mBasePaddingTop;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBasePaddingTop = getPaddingTop();
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setColor(0xFF666666);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Load-more fires from onScrolled during a downward scroll in this stub, while the real
        // XRecyclerView checks once scrolling settles to idle and shows a loading footer row,
        // which this stub lacks.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 只在往下滚时检查，布局完成时的 onScrolled(0, 0) 不算
                if (dy > 0 && mLoadingMoreEnabled && !mLoadingMore && !mRefreshing && mListener != null && isLastRowVisible()) {
                    mLoadingMore = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /**
     * 头部只是一行字，没有进度动画，样式不用
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void refreshComplete() {
        mRefreshing = false;
        setPull(0);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    private boolean isLastRowVisible() {
        Adapter adapter = getAdapter();
        // Only LinearLayoutManager and its subclasses count here, so a StaggeredGridLayoutManager
        // never triggers load-more, unlike the real library, which handles it.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
    }

    /**
     * 用顶部 padding 空出头部
     */
    private void setPull(float pull) {
        mPull = pull;
        setPadding(getPaddingLeft(), mBasePaddingTop + (int) pull, getPaddingRight(), getPaddingBottom());
        if (pull > 0) {
            // 第一行贴着新的 padding 排，不然会留在原处被盖住
            scrollToPosition(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    // 不在顶部或往上推时，起点跟着手指走
                    if (mRefreshing || canScrollVertically(-1) || y < mStartY) {
                        mStartY = y;
                    } else if (y - mStartY > mTouchSlop) {
                        mPulling = true;
                    }
                }
                if (mPulling) {
                    if (y > mStartY) {
                        setPull((y - mStartY) / 2);
                        return true;
                    }
                    // 推回原处，交还给列表滚动
                    mPulling = false;
                    mStartY = y;
                    setPull(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPull >= mHeaderHeight) {
                        mRefreshing = true;
                        setPull(mHeaderHeight);
                        if (mListener != null) mListener.onRefresh();
                    } else {
                        setPull(0);
                    }
                    // 这次手势被下拉用掉了，让列表和行当作取消
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPull > 0) {
            // The header is plain text drawn in the top padding, not the real library's header row
            // with its arrow and progress animation.
            String text = mRefreshing ? "正在刷新…" : mPull >= mHeaderHeight ? "松开刷新" : "下拉刷新";
            canvas.drawText(text, getWidth() / 2f, mBasePaddingTop + mPull / 2 + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }
}
