/*
 * Builds image directories, one in the app's external cache and one on shared external storage,
 * creating each on every call and returning its absolute path with no trailing slash.
 */
package com.dalronex.blockchain.common.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的图片目录，返回绝对路径（结尾不带 "/"），不存在时创建
 */
public class CacheDirectory {

    /**
     * 裁剪结果、相册图片副本和分享海报 er.jpg 的目录
     */
    public static String getCropCacheDir(Context context) {
        return mkdirs(new File(context.getExternalCacheDir(), "crop"));
    }

    /**
     * 拍照头像的目录
     */
    public static String getAvatarDir() {
        return mkdirs(new File(Environment.getExternalStorageDirectory(), "blockchain/avatar"));
    }

    private static String mkdirs(File dir) {
        // mkdirs returns false when the directory already exists, so its result does not change
        // what is returned.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
