/*
 * ImageView that clips its drawing to a rounded rectangle over the whole view, with an 8 dp corner
 * radius fixed at construction.
 */
package com.dalronex.blockchain.presentation.view.widgets.self;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（分享海报预览）
 */
public class CustomRoundAngleImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once; at density 2 the radius is 16 px.
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按圆角矩形裁剪后再画图片
        mRect.set(0, 0, getWidth(), getHeight());
        // Rebuilt on every draw, so the clip follows the current size.
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
