/*
 * Callback contract whose single method receives an int position from the caller.
 */
package com.dalronex.blockchain.presentation.interfaces;

public interface ChangeView {
  void change(int position);
}
