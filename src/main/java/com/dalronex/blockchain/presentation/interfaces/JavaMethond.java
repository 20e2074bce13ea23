/*
 * Exposes methods to page JavaScript through the JavascriptInterface annotation, and each one
 * posts its own empty message code to the supplied Handler, so the Handler's owner does the real
 * work.
 */
package com.dalronex.blockchain.presentation.interfaces;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class JavaMethond {
  Context context;
  Handler handler;

  public JavaMethond(Context context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }


  @JavascriptInterface
  public void showToast() {
    // JavascriptInterface methods run on a WebView background thread, so sending a message moves
    // the request onto the Handler's own thread.
    handler.sendEmptyMessage(100);
  }

  @JavascriptInterface
  public void showShare() {
    handler.sendEmptyMessage(200);
  }

  @JavascriptInterface
  public void hide() {
    handler.sendEmptyMessage(300);
  }
  /**
   * 服务器没有值
   */
  @JavascriptInterface
  public void noValueHide() {
    handler.sendEmptyMessage(400);
  }


}
