/*
 * Holds one currency's id, name, miner and per-unit price values, image, the user's account
 * balance and activity level, and a status. It is Serializable through BaseBean, and every value
 * is reached through its getter and setter.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * No serialVersionUID is declared, so the computed id changes whenever fields change.
 */
public class CurrencyBean implements BaseBean {
    private int cid;
    private String name;
    /**
     * Amounts are doubles, so decimal arithmetic is inexact: 0.1 + 0.2 yields 0.30000000000000004,
     * and displays must round.
     */
    private double  miner;
    private double  oneprice;
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * vitality is declared further down, which is fine because field position does not matter to
     * method bodies in Java.
     */
    public double getVitality() {

        return vitality;
    }

    public void setVitality(double vitality) {
        this.vitality = vitality;
    }
    /**
     * 用户账户
     */
    private double  account;
    /**
     * 用户账户活跃度
     */
    private double  vitality;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOneprice() {
        return oneprice;
    }

    public void setOneprice(double oneprice) {
        this.oneprice = oneprice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getMiner() {
        return miner;
    }

    public void setMiner(double miner) {
        this.miner = miner;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    /**
     * Defaults to 0 when never set, as the other numeric fields do.
     */
    private int status;

}
