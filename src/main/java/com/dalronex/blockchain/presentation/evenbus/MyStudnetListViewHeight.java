/*
 * Wraps one mutable int height like ListViewHeight, but as a distinct class, so code can tell the
 * two apart by type.
 */
package com.dalronex.blockchain.presentation.evenbus;

public class MyStudnetListViewHeight {
  private int heiht;

  public MyStudnetListViewHeight(int heiht) {
    this.heiht = heiht;
  }

  public int getHeiht() {
    return heiht;
  }

  public void setHeiht(int heiht) {
    this.heiht = heiht;
  }
}
