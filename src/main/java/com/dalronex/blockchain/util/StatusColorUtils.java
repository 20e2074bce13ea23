/*
 * Switches status-bar icons between dark and light by setting a vendor flag bit on the window's
 * layout params through reflection, then applying the params to the window again.
 */
package com.dalronex.blockchain.util;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 状态栏图标颜色
 */
public class StatusColorUtils {

    /**
     * 魅族 Flyme：通过反射设置状态栏图标深色或浅色，其他系统无此字段，不做处理
     */
    public static void processFlyMe(boolean darkIcon, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is a static field, so it is read with a null target; meizuFlags is
            // an instance field, so it is read from lp.
            int bit = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, darkIcon ? flags | bit : flags & ~bit);
            activity.getWindow().setAttributes(lp);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // 非 Flyme
        }
    }
}
