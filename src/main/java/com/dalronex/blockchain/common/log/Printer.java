package com.dalronex.blockchain.common.log;

public interface Printer {
    Settings init(String tag);

    Printer t(String tag, int methodCount);

    void d(String message, Object... args);

    void v(String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void e(String message, Object... args);

    void wtf(String message, Object... args);

    /**
     * Formats the json content and print it
     * 格式化JSON
     *
     * @param json the json content
     */
    void json(String json);

    /**
     * Formats the xml content and print it
     * 格式化XML
     *
     * @param xml the xml content
     */
    void xml(String xml);
}
