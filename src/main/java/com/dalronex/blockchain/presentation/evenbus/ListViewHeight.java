/*
 * Wraps a single mutable int height, set at construction and replaceable later through the setter.
 */
package com.dalronex.blockchain.presentation.evenbus;

public class ListViewHeight {
  private int heiht;

  public ListViewHeight(int heiht) {
    this.heiht = heiht;
  }

  public int getHeiht() {
    return heiht;
  }

  public void setHeiht(int heiht) {
    this.heiht = heiht;
  }
}
