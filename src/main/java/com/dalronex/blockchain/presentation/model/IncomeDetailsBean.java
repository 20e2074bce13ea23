/*
 * Holds one income-detail row: a date, a second date string, a name, a type name, a per-share
 * amount and an income total. Unlike the BaseBean types here, it implements neither BaseBean nor
 * Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.dalronex.blockchain.presentation.model;

public class IncomeDetailsBean {
    //日期
    private String date;
    private String date_1;
    private String name;
    private double averyshare;
    private String typename;
    /**
     * 收益统计
     */
    private double ervryIncome;

    public double getErvryIncome() {
        return ervryIncome;
    }

    public void setErvryIncome(double ervryIncome) {
        this.ervryIncome = ervryIncome;
    }

    public String getDate_1() {
        return date_1;
    }

    public void setDate_1(String date_1) {
        this.date_1 = date_1;
    }

    /**
     * Leaves every field at its default: null strings and 0.0 amounts.
     */
    public IncomeDetailsBean() {
    }

    /**
     * averyshare arrives as an int and widens to double, so 5 becomes 5.0. ervryIncome and date_1
     * keep their defaults until their setters run.
     */
    public IncomeDetailsBean(String date, String name, int averyshare, String typename) {
        this.date = date;
        this.name = name;
        this.averyshare = averyshare;
        this.typename = typename;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAveryshare() {
        return averyshare;
    }

    public void setAveryshare(double averyshare) {
        this.averyshare = averyshare;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    @Override
    public String toString() {
        // Unset fields show as 0.0 or null, for example date_1='null'.
        return "IncomeDetailsBean{" + "ervryIncome=" + ervryIncome + ", date='" + date + '\'' + ", date_1='"
          + date_1 + '\'' + ", name='" + name + '\'' + ", averyshare=" + averyshare + ", typename='"
          + typename + '\'' + '}';
    }
}
