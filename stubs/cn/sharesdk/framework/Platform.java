// Stand-in for ShareSDK's cn.sharesdk.framework.Platform. The WeChat sign-in behind showUser is a
// sign-in service and is not rebuilt: it answers as a phone without the WeChat client does, through onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * 一个分享/登录平台
 */
public class Platform {

    // 回调里的操作码
    public static final int ACTION_USER_INFO = 1;
    public static final int ACTION_SHARE = 2;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * 授权并取用户资料：没有微信客户端，和真机上没装微信一样，在主线程回调 onError
     */
    public void showUser(String account) {
        final PlatformActionListener listener = mListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, ACTION_USER_INFO, new IllegalStateException(mName + " client is not installed"));
            }
        });
    }

    /**
     * 没有授权过，库里没有用户资料
     */
    public PlatformDb getDb() {
        return new PlatformDb();
    }
}
