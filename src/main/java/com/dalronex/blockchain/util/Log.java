/*
 * Forwards info-level messages unchanged to the Android log under the given tag.
 */
package com.dalronex.blockchain.util;

/**
 * 日志，转给 android.util.Log
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
