/*
 * Shortcut for GlideCircleTransformFour with every corner rounded, passing -1 for the unused
 * colour argument.
 */
package com.dalronex.blockchain.presentation.view.widgets;

import android.content.Context;

/**
 * Glide 圆角变换，四个角都是圆角
 */
public class GlideRoundTransform extends GlideCircleTransformFour {

    /**
     * @param radius 圆角半径，dp
     */
    public GlideRoundTransform(Context context, int radius) {
        super(context, -1, radius);
    }
}
