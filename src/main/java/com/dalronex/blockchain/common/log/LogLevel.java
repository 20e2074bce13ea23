/*
 * Lists two log levels, FULL and NONE, which carry no further state.
 */
package com.dalronex.blockchain.common.log;

/**
 * 打印Log
 */
public enum LogLevel {
    FULL, NONE
}
