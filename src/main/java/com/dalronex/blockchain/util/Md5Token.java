/*
 * JDK-only MD5 hashing of UTF-8 text, with no Android dependency.
 */
package com.dalronex.blockchain.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（纯 Java，可在 JVM 的 main 中运行）
 */
public class Md5Token {

    /**
     * 返回 UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and the result is always 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
