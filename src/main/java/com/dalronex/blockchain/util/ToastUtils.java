/*
 * Shows messages through one shared Toast that is created lazily from the application context;
 * later calls reuse it, so a new message replaces the current text instead of queuing another
 * toast.
 */
package com.dalronex.blockchain.util;

import android.widget.Toast;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;

/**
 * Toast 工具类
 */
public class ToastUtils {
	
	private static Toast toast = null;

	private void ToastUtils() {

	}

	public static void show(String message, int duration) {
		if(toast== null){
			toast = Toast.makeText(BlockChainApplycation.getApplication(), message,duration);
		}
		toast.setDuration(duration);
		toast.setText(message);
		toast.show();
	}

	public static void show(int message, int duration) {
		if(toast== null){
			toast = Toast.makeText(BlockChainApplycation.getApplication(), message,duration);
		}
		toast.setDuration(duration);
		toast.setText(message);
		toast.show();
	}
}
