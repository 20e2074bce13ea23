/*
 * Names three date patterns; each constant stores its pattern string, which getValue returns
 * unchanged.
 */
package com.dalronex.blockchain.common.log;

/**
 * 日期格式
 */
public enum DateFormater {
    NORMAL("yyyy-MM-dd HH:mm"),
    DD("yyyyMMdd"),
    SS("yyyy-MM-dd HH:mm:ss");

    private String value;

    private DateFormater(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
