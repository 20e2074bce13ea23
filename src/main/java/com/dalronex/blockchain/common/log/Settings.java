package com.dalronex.blockchain.common.log;

/**
 * 日志设置，Printer.init 的返回类型
 */
public class Settings {
}
