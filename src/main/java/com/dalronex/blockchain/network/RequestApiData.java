/*
 * Wraps RequestManager.jsonPost: every method posts the given map as a JSON body to the given URL,
 * and reques first adds the stored token to the map.
 */
package com.dalronex.blockchain.network;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;

import java.util.Map;

/**
 * API新接口管理类
 */
public class RequestApiData {

    private static RequestApiData mApiData = null;

    /**
     * Creates the shared instance lazily on the first call; the class holds no state, so every
     * instance behaves alike.
     */
    public static RequestApiData getInstance() {
        if (mApiData == null) {
            mApiData = new RequestApiData();
        }
        return mApiData;
    }


    /**
     * 文章列表请求
     *
     * @param jsonObject
     * @param url
     * @param newHttpResponeCallBack
     */
    public void requestBookList(Map<String, String> jsonObject, String url, NewHttpResponeCallBack newHttpResponeCallBack) {
        RequestManager.jsonPost(jsonObject, url, newHttpResponeCallBack);
    }

    /**
     * 注册和登录请求
     *
     * @param jsonObject
     * @param url
     * @param newHttpResponeCallBack
     */
    public void requestRigster(Map<String, String> jsonObject, String url, NewHttpResponeCallBack newHttpResponeCallBack) {
        RequestManager.jsonPost(jsonObject, url, newHttpResponeCallBack);
    }

    /**
     * 以JSON形式POST到指定URL
     *
     * @param jsonObject
     * @param url
     * @param newHttpResponeCallBack
     */
    public void requestURL(Map<String, String> jsonObject, String url, NewHttpResponeCallBack newHttpResponeCallBack) {
        RequestManager.jsonPost(jsonObject, url, newHttpResponeCallBack);
    }


    /**
     * 需要携带Token的请求
     */
    public void reques(Map<String, String> jsonObject, String url, NewHttpResponeCallBack newHttpResponeCallBack) {
        String token = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token", "");
        // Writes into the caller's map, so the map must be non-null and modifiable; "" is passed
        // as the fallback when no token is stored, and GsonRequest also sends the token as a
        // header.
        jsonObject.put("token", token);
        RequestManager.jsonPost(jsonObject, url, newHttpResponeCallBack);
    }


}
