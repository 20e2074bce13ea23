/*
 * Copies a file byte for byte in 8 KB chunks, truncating any existing target.
 */
package com.dalronex.blockchain.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 复制文件，目标已存在时覆盖
     */
    public static void copyFile(String srcPath, String dstPath) {
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failure such as a missing source is printed and swallowed, so the method returns
            // normally either way.
            e.printStackTrace();
        }
    }
}
