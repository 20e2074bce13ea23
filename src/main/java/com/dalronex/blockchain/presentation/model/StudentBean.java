/*
 * Plain data holder for one apprentice row, with a getter and setter for each of the name, today's
 * contribution and total contribution.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * 学徒：名称、今日贡献、累计贡献
 */
public class StudentBean implements BaseBean {
    private String name;
    /**
     * Stored as given, with no range check.
     */
    private int today;
    private int all;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
