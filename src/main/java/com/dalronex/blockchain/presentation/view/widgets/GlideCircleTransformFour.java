/*
 * Glide bitmap transformation that centre-crops to the requested size, then draws the image with
 * rounded corners and squares off any corner chosen through setExceptCorner. The radius is given
 * in dp and converted to pixels once, at construction. getId folds the radius and all four corner
 * flags into the cache key, so different settings produce different cache entries.
 */
package com.dalronex.blockchain.presentation.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角变换：四个角都是圆角，setExceptCorner 指定的角保持直角
 */
public class GlideCircleTransformFour extends BitmapTransformation {

    /**
     * Kept in dp for the cache key, where it stays the same across screen densities.
     */
    private final int mRadiusDp;
    private final float mRadius;
    /**
     * All false by default, so every corner is rounded until setExceptCorner is called.
     */
    private boolean mLeftTop, mRightTop, mLeftBottom, mRightBottom;

    /**
     * @param color  调用处都传 -1，没有用到
     * @param radius 圆角半径，dp
     */
    public GlideCircleTransformFour(Context context, int color, int radius) {
        super(context);
        mRadiusDp = radius;
        // Example: 8 dp on a density 3 screen gives 24 px.
        mRadius = radius * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 不做圆角的角：左上，右上，左下，右下
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Glide 3 里 transform 会替换调用处的 centerCrop，所以这里先按目标尺寸居中裁剪
        Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        int w = source.getWidth();
        int h = source.getHeight();
        // Reuses a pooled bitmap of the same size when one is available, otherwise allocates a new
        // one.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the cropped image, so the rounded rectangle is the image with its
        // corners cut away.
        canvas.drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        // 不要圆角的角用方块补回直角
        float r = Math.min(mRadius, Math.min(w, h) / 2f);
        // r is capped at half the shorter side so the squares stay inside the bitmap; for 100 by
        // 40 px with a 24 px radius, r is 20. Each square uses the same shader, which fills that
        // corner back in with image pixels.
        if (mLeftTop) canvas.drawRect(0, 0, r, r, paint);
        if (mRightTop) canvas.drawRect(w - r, 0, w, r, paint);
        if (mLeftBottom) canvas.drawRect(0, h - r, r, h, paint);
        if (mRightBottom) canvas.drawRect(w - r, h - r, w, h, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + mRadiusDp + mLeftTop + mRightTop + mLeftBottom + mRightBottom;
    }
}
