/*
 * Application subclass that stores itself in a static field during onCreate so any code can get
 * the app Context.
 */
package com.dalronex.blockchain.presentation.view;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，提供全局 Context
 */
public class BlockChainApplycation extends Application {

    private static BlockChainApplycation mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getApplication() {
        return mApplication;
    }
}
