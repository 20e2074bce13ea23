/*
 * Encodes the UTF-8 bytes of text as Base64; null text throws NullPointerException at getBytes.
 */
package com.dalronex.blockchain.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码，不换行："123456" 得 "MTIzNDU2"
 */
public class Base64Self {

    public static String getBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
