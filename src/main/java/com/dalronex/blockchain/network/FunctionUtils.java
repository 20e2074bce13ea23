/*
 * Reports whether the device has a connected active network, reading the connectivity service
 * through the application-wide Context.
 */
package com.dalronex.blockchain.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;

/**
 * 网络状态工具类
 */
public class FunctionUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BlockChainApplycation.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false rather than an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
