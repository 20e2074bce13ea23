/*
 * Callback contract with one method that takes no arguments, so implementers get no state passed
 * in.
 */
package com.dalronex.blockchain.presentation.interfaces;

public interface GridViewItemNumberChange {
  void change();
}
