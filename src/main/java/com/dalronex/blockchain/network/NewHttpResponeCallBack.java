/*
 * Callback set that RequestManager.post drives: onResponeStart before a request is queued, then
 * onSuccess or onFailure with the URL.
 */
package com.dalronex.blockchain.network;

/**
 * 请求回调
 */
public interface NewHttpResponeCallBack {

    public void onSuccess(String url, Object data);

    public void onLoading(String url, long count, long current);

    public void onFailure(String url, Throwable error, int errorNo, String strMsg);

    public void onResponeStart(String url);

    /**
     * Gives all four methods empty bodies, so a caller can subclass it and override only the ones
     * it needs.
     */
    public class SimpleImpl implements NewHttpResponeCallBack {

        @Override
        public void onSuccess(String url, Object data) {
        }

        @Override
        public void onLoading(String url, long count, long current) {
        }

        @Override
        public void onFailure(String url, Throwable error, int errorNo, String strMsg) {
        }

        @Override
        public void onResponeStart(String url) {
        }

    }
}
