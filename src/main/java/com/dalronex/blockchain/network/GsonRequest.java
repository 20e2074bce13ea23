package com.dalronex.blockchain.network;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that sends a JSON body and parses the response into a
 * JSONObject.
 */
public class GsonRequest extends Request<JSONObject> {

    public static final String TAG = GsonRequest.class.getSimpleName();

    /**
     * Charset for request.
     */
    protected static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private Priority mPriority;

    /**
     * Gson parser
     */
    private static Gson mGson = new Gson();

    /**
     * Listener
     */
    private Response.Listener<JSONObject> mListener;

    private String mRequestBody;

    /**
     * Make a request and return the response as a JSONObject.
     *
     * @param url           URL of the request to make
     * @param requestBody   bodyData Post body data
     * @param listener      Listener to receive the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public GsonRequest(int method, String url, String requestBody, Response.Listener listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mGson = new Gson();
        mPriority = Priority.NORMAL;  //默认为正常优先级
        setRetryPolicy(new DefaultRetryPolicy(
                20 * 1000,
                3,
                2.0f));


        mListener = listener;
        this.mRequestBody = requestBody;
    }

    /**
     * Make a request and return the response as a JSONObject.
     *
     * @param url           URL of the request to make
     * @param requestBody   bodyData Post body data
     * @param listener      Listener to receive the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public GsonRequest(int method, String url, String requestBody, Response.Listener listener, Response.ErrorListener errorListener, Priority priority) {
        super(method, url, errorListener);
        mGson = new Gson();
        this.mRequestBody = requestBody;
        setRetryPolicy(new DefaultRetryPolicy(
                20 * 1000,
                3,
                2.0f));
        mPriority = priority;

        mListener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> reResult;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONObject object = new JSONObject(jsonString);
            reResult = Response.success(object,
                    HttpHeaderParser.parseCacheHeaders(response));

            Log.d("", "----------response" + jsonString);

        } catch (UnsupportedEncodingException e) {
            reResult = Response.error(new ParseError(e));
        } catch (JSONException je) {
            reResult = Response.error(new ParseError(je));
        }
        return reResult;
    }


    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }


    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    /**
     * Adds the saved token to the headers
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        String token = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token", "");
        Map<String, String> headers = new ArrayMap<>();
        headers.put("token", token);
        Log.i(TAG, "getHeaders: ----------------------");
        return headers;
    }
}
