/*
 * A single, eagerly created, stateless instance that triggers the system prompt for reading phone
 * state on a given activity.
 */
package com.dalronex.blockchain.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限申请
 */
public class PermissionChecker {

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    /**
     * 申请读取手机状态，请求码 1 由 LoginActivity.onRequestPermissionsResult 处理
     */
    public void requestReadPhoneState(Activity activity) {
        // The request is asynchronous, so this returns at once.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }
}
