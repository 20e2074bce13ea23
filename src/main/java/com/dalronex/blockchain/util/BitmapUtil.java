/*
 * Builds QR code bitmaps and share posters by drawing a QR code, a screenshot or text onto a
 * background. Each poster method works on a mutable ARGB_8888 copy, so the background passed in is
 * not drawn on. The placement methods only compute a destination rectangle and hand it to drawOn,
 * which scales the picture into it.
 */
package com.dalronex.blockchain.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码与分享海报
 */
public class BitmapUtil {

    /**
     * 生成 size × size 的黑白二维码
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row: for x 3, y 2 in a 200-wide matrix, the index is 2 * 200 +
        // 3 = 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 邀请海报：二维码居中画在背景上，边长为背景短边的一半；二维码为 null 时只有背景
     */
    public static Bitmap addBg(Bitmap bg, Bitmap qrCode) {
        // For a 1080 × 1920 background the side is 540, left is 270 and top is 690, so the code
        // sits in the exact centre.
        float side = Math.min(bg.getWidth(), bg.getHeight()) / 2f;
        float left = (bg.getWidth() - side) / 2;
        float top = (bg.getHeight() - side) / 2;
        return drawOn(bg, qrCode, new RectF(left, top, left + side, top + side));
    }

    /**
     * 邀请码居中写在海报下部
     */
    public static Bitmap addStringToBg(Bitmap bg, String text) {
        Bitmap result = bg.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        // Text size scales with width: a 1080-wide poster gets 67.5 px text.
        paint.setTextSize(result.getWidth() / 16f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(result).drawText(text, result.getWidth() / 2f, result.getHeight() * 0.85f, paint);
        return result;
    }

    /**
     * 游戏海报：截图按比例缩进背景上部 80% × 70% 的区域；截图为 null 时返回 null
     */
    public static Bitmap addShareGameBg(Bitmap bg, Bitmap screenshot) {
        if (screenshot == null) {
            return null;
        }
        // The smaller ratio keeps the aspect ratio inside 80% of the width and 70% of the height.
        // A 1080 × 1920 background with a 540 × 960 screenshot gives min(1.6, 1.4) = 1.4, so the
        // screenshot is drawn at 756 × 1344 with left 162.
        float scale = Math.min(bg.getWidth() * 0.8f / screenshot.getWidth(), bg.getHeight() * 0.7f / screenshot.getHeight());
        float width = screenshot.getWidth() * scale;
        float left = (bg.getWidth() - width) / 2;
        float top = bg.getHeight() * 0.05f;
        return drawOn(bg, screenshot, new RectF(left, top, left + width, top + screenshot.getHeight() * scale));
    }

    /**
     * 二维码画在游戏海报底部中间，边长为短边的 20%；海报为 null 时返回 null
     */
    public static Bitmap addShareGameQrToBg(Bitmap bg, Bitmap qrCode) {
        if (bg == null) {
            return null;
        }
        float side = Math.min(bg.getWidth(), bg.getHeight()) * 0.2f;
        float left = (bg.getWidth() - side) / 2;
        // The square's bottom edge sits at 97% of the height: on 1080 × 1920 the side is 216 and
        // top is 1646.4.
        float top = bg.getHeight() * 0.97f - side;
        return drawOn(bg, qrCode, new RectF(left, top, left + side, top + side));
    }

    /**
     * 在背景的可变副本上把 picture 缩放画进 dst
     */
    private static Bitmap drawOn(Bitmap bg, Bitmap picture, RectF dst) {
        Bitmap result = bg.copy(Bitmap.Config.ARGB_8888, true);
        if (picture != null) {
            new Canvas(result).drawBitmap(picture, null, dst, null);
        }
        return result;
    }
}
