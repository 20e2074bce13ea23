// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: no sign-in happens, so it holds no user data.
package cn.sharesdk.framework;

/**
 * 平台保存的用户资料
 */
public class PlatformDb {

    /**
     * 资料的 JSON，没有登录过是空对象
     */
    public String exportData() {
        return "{}";
    }
}
