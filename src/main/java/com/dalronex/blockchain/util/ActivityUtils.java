/*
 * Keeps a static map from name to live Activity so other code can reach a registered screen by
 * name; adding the same name again replaces the earlier entry, which stays until removed.
 */
package com.dalronex.blockchain.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记存活的 Activity：MainActivity 在 onCreate 中以 "MainActivity" 登记，onDestroy 中移除
 */
public class ActivityUtils {

    private static final Map<String, Activity> ACTIVITIES = new HashMap<>();

    public static void addActivity(String name, Activity activity) {
        ACTIVITIES.put(name, activity);
    }

    public static void removeActivity(String name) {
        ACTIVITIES.remove(name);
    }

    /**
     * 取登记的 Activity，未登记时为 null
     */
    public static Activity getAcitvity(String name) {
        return ACTIVITIES.get(name);
    }
}
