/*
 * Sends HTTP requests through a single Volley RequestQueue that every static method shares and
 * that is built on first use. post chooses the method from params: a non-null map is serialized
 * with Gson and sent as a JSON POST through GsonRequest, while a null map becomes a GET sent
 * through StringRequest. Results reach the caller's NewHttpResponeCallBack as onResponeStart, then
 * onSuccess with a JSONObject or a String, or onFailure.
 */
package com.dalronex.blockchain.network;

import android.util.Log;
import android.widget.Toast;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络数据请求管理类
 */
public class RequestManager {

    public static final String TAG = RequestManager.class.getSimpleName();

    /**
     * Only initRequestQueue assigns this, under the class lock and from the application context,
     * so read it after calling that method or through getRequestQueue.
     */
    private static RequestQueue mRequestQueue;


    /**
     * 取消匹配TAG
     *
     * @param tag
     */
    public static void cancelAll(final String tag) {
        initRequestQueue();
        // An empty tag cancels nothing, and a null tag throws a NullPointerException here.
        if (tag.length() > 0) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    boolean result = false;
                    Object objTag = request.getTag();
                    if (objTag instanceof String) {
                        String stringTag = (String) objTag;

                        // split yields exactly two parts only when there is one hyphen: "home-1"
                        // gives slug "home", "home-a-b" gives three parts, and "home-" gives one
                        // part because trailing empty strings are dropped.
                        String[] strs = stringTag.split("-");
                        if (strs != null && strs.length == 2) {
                            String slug = strs[0];
                            if (tag.equals(slug)) {
                                result = true;
                            }
                        } else {
                            // Tags without a slug are cancelled only if they equal "unknown",
                            // whatever tag was passed; tags that are not Strings are never
                            // cancelled.
                            if ("unknown".equals(stringTag)) {
                                result = true;
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

    public static void cancelTag(String tag) {
        initRequestQueue();
        // Volley's cancelAll(Object) compares tags by reference, so this matches only requests
        // tagged with this same String instance.
        mRequestQueue.cancelAll(tag);
    }

    private static void initRequestQueue() {
        // Locking on the class keeps two threads that race on first use from building two queues.
        synchronized (RequestManager.class) {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(BlockChainApplycation.getApplication());
            }
        }
    }

    /**
     * 获取新的请求(或者Request队列)
     */

    public static RequestQueue getRequestQueue() {
        initRequestQueue();
        return mRequestQueue;
    }


    /**
     * 使用Get请求
     */
    public static <T> void post(final String url, final NewHttpResponeCallBack newHttpResponeCallBack) {
        // Null params take the StringRequest branch, so onSuccess receives the raw response String
        // rather than a JSONObject.
        post(null, url, newHttpResponeCallBack);
    }

    public static <T> void jsonPost(Map<String, String> params,
                                    final String url,
                                    final NewHttpResponeCallBack newHttpResponeCallBack) {
        post(params, url, newHttpResponeCallBack);
    }

    public static <T> void post(Map<String, String> params, final String url, final NewHttpResponeCallBack newHttpResponeCallBack) {

        // When offline, any URL that does not contain getMessageList shows a toast and fails at
        // once with null arguments and errorNo 0, without onResponeStart; getMessageList URLs are
        // queued anyway.
        if (!FunctionUtils.isNetworkAvailable()) {
            if (!url.contains("getMessageList")) {
                Toast.makeText(BlockChainApplycation.getApplication(), "当前没有网络,请联网后重试...", Toast.LENGTH_SHORT).show();
                if (newHttpResponeCallBack != null) {
                    newHttpResponeCallBack.onFailure(null, null, 0, null);
                }

                Log.i(TAG, "post: ------------1");
                return;
            }
        }

        if (newHttpResponeCallBack != null) {
            newHttpResponeCallBack.onResponeStart(url);
        }
        initRequestQueue();
        GsonRequest request = null;
        if (params != null) {
            JSONObject jsonObject = null;
            //处理请求Body
            if (params != null) {
                try {
                    // Gson writes the map as JSON text, for example {"page":"1"} with every value
                    // a string, and JSONObject parses that text again; on a parse error the body
                    // falls back to {}.
                    jsonObject = new JSONObject(new Gson().toJson(params));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    jsonObject = new JSONObject();
                }
            } else {
                jsonObject = new JSONObject();
            }
            String requestStr = jsonObject.toString();

            // GsonRequest adds the stored token as a header and uses a 20-second timeout with
            // three retries; the JSONObject it parses goes straight to onSuccess.
            request = new GsonRequest(Request.Method.POST, url, requestStr,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            if (newHttpResponeCallBack != null) {
                                newHttpResponeCallBack.onSuccess(url, jsonObject);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (newHttpResponeCallBack != null) {
                                Log.i(TAG, "onErrorResponse: --------------2-");
                                // The VolleyError is dropped: onFailure gets the URL, with null
                                // error and message and errorNo 0.
                                newHttpResponeCallBack.onFailure(url, null, 0, null);
                            }
                        }
                    });

            mRequestQueue.add(request);
        } else {
            StringRequest strRequest = null;
            // With null params and a null url nothing is queued, so no result callback follows
            // onResponeStart.
            if (url != null) {
                strRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (newHttpResponeCallBack != null) {
                            newHttpResponeCallBack.onSuccess(url, s);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (newHttpResponeCallBack != null) {
                            Log.i(TAG, "onErrorResponse: ----------3");
                            newHttpResponeCallBack.onFailure(url, null, 0, null);
                        }
                    }
                });
                mRequestQueue.add(strRequest);
            }

        }
    }


    /**
     * 数据进行统一的特殊处理，这里进行编码
     */
    private static String preHandleBody(JSONObject jsonObject) {
        synchronized (RequestManager.class) {

            String requestStr;
            try {
                requestStr = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            } catch (Exception e) {
                requestStr = jsonObject.toString();
            }
            return requestStr;
        }
    }

}
