/*
 * ImageView that clips its drawing to the largest circle centred in the view.
 */
package com.dalronex.blockchain.presentation.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class UserRoundHeadImage extends ImageView {

    private final Path mPath = new Path();

    public UserRoundHeadImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按内切圆裁剪后再画图片
        mPath.reset();
        // For a 120 by 80 view the circle is centred at 60, 40 with radius 40.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
