/*
 * Static helpers that build a OnekeyShare request and launch it with the application context. Each
 * call creates a fresh request, so no settings carry over between shares. showShareLink and
 * showShareResult take the caller's listener, while showShare and showShareGameImage install their
 * own. The showShare callback only shows a toast on completion. The showShareGameImage callback
 * reports the game share to the server through requestShareGame when a user_id is stored and the
 * game id is positive.
 */
package com.dalronex.blockchain.util;

import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享工具类
 */
public class ShareUtils {

    public static final String TAG = ShareUtils.class.getSimpleName();
 
 /**
     * 自定义分享内容
        */
  public static void showShareLink(String plateName,String title,String imgurl,String url,String content, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        // A null plateName leaves the request with no platform set. The same rule holds in every
        // helper that takes a platform name.
        if(plateName!=null){
          oks.setPlatform(plateName); 

        }
       //关闭sso授权
       oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(title);
        // 分享文本
        oks.setText(content);
        // 分享图片的网络地址
        oks.setImageUrl(imgurl);
        /***
         * @description 分享连接
         */
        oks.setUrl(url);
        /**
         *@description 分享标题链接
         */
        oks.setTitleUrl(url);

        // The caller's listener is passed on unchanged, so what happens after the share depends
        // entirely on it.
        oks.setCallback(listener);

        // 启动分享GUI
        oks.show(BlockChainApplycation.getApplication());
    }


    /**
     * 显示分享dialog
     *
     * @param path 分享图片路径
     */
    public static void showShare(String plateName,String path) {
        android.util.Log.i("chuang","goToShare: --------------5-----");

        OnekeyShare oks = new OnekeyShare();
        if(plateName!=null){
          oks.setPlatform(plateName); 

        }
        // imagePath是图片的本地路径
        oks.setImagePath(path);

        // Fixed callback that shows a toast on completion and ignores error and cancel. Callers of
        // showShare get no result back.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.show("分享成功",Toast.LENGTH_SHORT);
                android.util.Log.i("chuang","goToShare: --------------6-----");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(BlockChainApplycation.getApplication());
    }

    /**
     * Integer.parseInt runs inside the completion callback, so gameId must be an integer string. A
     * non-numeric value throws NumberFormatException at that point, not when this method is
     * called.
     */
    public static void showShareGameImage(String plateName,String path,final String gameId) {
        android.util.Log.i("chuang","goToShare: --------------5-----");

        OnekeyShare oks = new OnekeyShare();
        if(plateName!=null){
          oks.setPlatform(plateName); 

        }
        oks.setImagePath(path);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String userId = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id", "");
                if (!TextUtils.isEmpty(userId)) {
                    // With a stored user_id, gameId "12" sends a report and "0" only shows a long
                    // toast. Without a user_id, completion does nothing.
                    if (Integer.parseInt(gameId) > 0) {
                        requestShareGame(gameId, userId);
                    }else{
                        ToastUtils.show("分享成功",Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(BlockChainApplycation.getApplication());
    }



    /**
     * Unlike showShare, this sets no platform, disables SSO authorization and leaves all result
     * handling to the caller's listener.
     */
    public static void showShareResult( String path, final PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(path);
        oks.setCallback(listener);
        oks.show(BlockChainApplycation.getApplication());
    }

    /**
     * @param gid
     * @description 游戏分享接口
     */
    private static void requestShareGame(String gid, String userId) {
        // Same read-and-clear of sharetowhere as the popup's report, so whichever report runs
        // first consumes the stored destination.
        Map<String, String> params = new HashMap<>();
        String where = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        params.put("type", where);
        params.put("gid", gid);
        params.put("userid", userId);
        RequestApiData.getInstance().reques(params, HttpServerConfig.gameShare, new NewHttpResponeCallBack() {
            @Override
            public void onResponeStart(String url) {

            }

            @Override
            public void onFailure(String url, Throwable e, int errorNo, String strMsg) {
                android.util.Log.i(TAG, "onFailure:--------------------- ");

            }

            @Override
            public void onLoading(String url, long total, long current) {

            }

            @Override
            public void onSuccess(String url, Object msg) {
                android.util.Log.i(TAG, "onSuccess: ----------" + url);
                android.util.Log.i(TAG, "onSuccess: ----------" + msg);
                try {
                    JSONObject resultObject = new JSONObject(msg.toString());
                    if ("success".equals(resultObject.getString("status"))) {
                        if (msg.toString().contains("data")) {
                            String data = resultObject.getString("data");
                            JSONObject jsonObject = new JSONObject(data);
                            // The test looks for the substring in the raw data text rather than
                            // for the key. If the text contains it without a msg key, getString
                            // throws and the catch drops the response. Only msg is shown; msg1 is
                            // ignored here.
                            if (data.contains("msg")) {
                                String message = jsonObject.getString("msg");
                                ToastUtils.show(message, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
