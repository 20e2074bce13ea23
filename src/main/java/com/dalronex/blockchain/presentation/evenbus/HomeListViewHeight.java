/*
 * Holds a height and a from value together in one mutable object whose fields are read and
 * replaced only through its accessors.
 */
package com.dalronex.blockchain.presentation.evenbus;

public class HomeListViewHeight {
    private int heiht;
    /**
     * The 10 does not survive construction, because the only constructor assigns from from its
     * argument.
     */
    private int from=10;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public HomeListViewHeight(int heiht, int from) {
        this.heiht = heiht;
        this.from=from;
    }

    public int getHeiht() {
        return heiht;
    }

    public void setHeiht(int heiht) {
        this.heiht = heiht;
    }
}
