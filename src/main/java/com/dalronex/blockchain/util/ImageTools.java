/*
 * Converts bitmaps between memory, JPEG bytes and files on storage, and resizes them with a
 * matrix; every encoding path here writes JPEG, so any transparency is lost.
 */
package com.dalronex.blockchain.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具类
 */
public class ImageTools {

    /**
     * 缩放到 width × height，再旋转 degree 度
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height, int degree) {
        Matrix matrix = new Matrix();
        // Scale factors map the source to the requested size: 400 × 300 to 200 × 150 gives 0.5 on
        // each axis. Rotation is applied after scaling, so at 90 degrees the result is 150 × 200.
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以 JPEG 保存到 path 目录下的 name，目录不存在时创建
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path, String name, int quality) {
        // mkdirs returns false when the directory already exists; the result is ignored and the
        // write goes ahead.
        new File(path).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(path, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * JPEG 字节，用于 Base64 上传
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static Drawable byteToDrawable(byte[] bytes) {
        // Bytes that cannot be decoded give a null bitmap to the BitmapDrawable.
        return new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    /**
     * 读取完整路径的图片，读不到时为 null
     */
    public static Bitmap getPhotoFromSDCard(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
