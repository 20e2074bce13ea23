// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves: only the called member.
package cn.sharesdk.framework;

/**
 * 按名字取平台
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return name == null ? null : new Platform(name);
    }
}
