/*
 * Describes one game entry: id, title, name, descriptions, image, link, rules, an open time and an
 * overtime as longs, a prize count, cash and per-play amounts, and a count held in snum. It is
 * Serializable through BaseBean, and all state sits in private fields reached through getters and
 * setters.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * No serialVersionUID is declared, so adding or removing fields changes the computed id and breaks
 * reading older serialized copies.
 */
public class GameBean implements BaseBean {
  private int gid;
  private String gameTitle;
  private String gamedesc;
  private String projectdesc;
  private String gameimg;
  private String url;
  private String gamerule;
  /**
   * Stored as a long with no unit conversion here, so callers compare or format it in whatever
   * unit the producer used.
   */
  private long gameOpen;
  private String name;
  private int prizeNumber;
  /**
   * Money-like values are doubles, so sums such as 0.1 + 0.2 give 0.30000000000000004 and need
   * rounding before display.
   */
  private double rmb;
  private double onenum;
  //免费次数
  private int snum;
  private long overtime;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getGid() {
    return gid;
  }

  public void setGid(int gid) {
    this.gid = gid;
  }

  public String getGameTitle() {
    return gameTitle;
  }

  public void setGameTitle(String gameTitle) {
    this.gameTitle = gameTitle;
  }

  public String getGamedesc() {
    return gamedesc;
  }

  public void setGamedesc(String gamedesc) {
    this.gamedesc = gamedesc;
  }

  public String getGameimg() {
    return gameimg;
  }

  public void setGameimg(String gameimg) {
    this.gameimg = gameimg;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getGamerule() {
    return gamerule;
  }

  public void setGamerule(String gamerule) {
    this.gamerule = gamerule;
  }

  public long getGameOpen() {
    return gameOpen;
  }

  public void setGameOpen(long gameOpen) {
    this.gameOpen = gameOpen;
  }

  public int getPrizeNumber() {
    return prizeNumber;
  }

  public void setPrizeNumber(int prizeNumber) {
    this.prizeNumber = prizeNumber;
  }

  public double getRmb() {
    return rmb;
  }

  public void setRmb(double rmb) {
    this.rmb = rmb;
  }

  public int getSnum() {
    return snum;
  }

  public void setSnum(int snum) {
    this.snum = snum;
  }

  public String getProjectdesc() {
    return projectdesc;
  }

  public void setProjectdesc(String projectdesc) {
    this.projectdesc = projectdesc;
  }

  public double getOnenum() {
    return onenum;
  }

  public void setOnenum(double onenum) {
    this.onenum = onenum;
  }

  /**
   * name and overtime are left out of this text, so two beans that differ only in those fields
   * print identically.
   */
  @Override public String toString() {
    return "GameBean{" + "gid=" + gid + ", gameTitle='" + gameTitle + '\'' + ", gamedesc='"
      + gamedesc + '\'' + ", gameimg='" + gameimg + '\'' + ", url='" + url + '\'' + ", gamerule='"
      + gamerule + '\'' + ", gameOpen=" + gameOpen + ", prizeNumber=" + prizeNumber + ", rmb=" + rmb
      + ", snum=" + snum + ", projectdesc='" + projectdesc + '\'' + ", onenum=" + onenum + '}';
  }

  public long getOvertime() {
    return overtime;
  }

  public void setOvertime(long overtime) {
    this.overtime = overtime;
  }
}
