// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: no other app can be handed the share, so
// show() writes what would be shared to the log and reports onComplete, so the app's after-share code runs.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private String mPlatform, mTitle, mTitleUrl, mText, mUrl, mImageUrl, mImagePath;
    private PlatformActionListener mCallback;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /**
     * 没有授权流程，不用处理
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /**
     * 记下要分享的内容，然后像真的分享完成一样在主线程回调 onComplete
     */
    public void show(Context context) {
        Log.i(TAG, "share to " + mPlatform + ": title=" + mTitle + ", text=" + mText + ", url=" + mUrl
                + ", titleUrl=" + mTitleUrl + ", image=" + (mImagePath != null ? mImagePath : mImageUrl));
        final PlatformActionListener callback = mCallback;
        if (callback == null) return;
        final Platform platform = ShareSDK.getPlatform(mPlatform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The result map is always empty here, and the context given to show is never
                // used, whereas the real OnekeyShare uses it to open its share screen.
                callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
