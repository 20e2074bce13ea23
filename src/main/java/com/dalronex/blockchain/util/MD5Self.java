package com.dalronex.blockchain.util;

/**
 * 密码的 MD5，与 Md5Token.MD5 相同
 */
public class MD5Self {

    public static String MD5Code(String text) {
        return Md5Token.MD5(text);
    }
}
