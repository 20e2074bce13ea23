/*
 * Puts text on the system clipboard as a plain-text clip with a null label, using the application
 * context, then shows a short toast confirming the copy.
 */
package com.dalronex.blockchain.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;

/**
 * 剪贴板
 */
public class ClipBoardHelper {

    /**
     * 复制纯文本到剪贴板并提示
     */
    public static void copy(String text) {
        ClipboardManager manager = (ClipboardManager) BlockChainApplycation.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtils.show("已复制", Toast.LENGTH_SHORT);
    }
}
