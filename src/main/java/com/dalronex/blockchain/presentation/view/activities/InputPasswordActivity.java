/*
 * Receives transfer details as intent extras and submits the transfer once the code view reports a
 * complete password. The password is Base64-encoded with Base64Self and then MD5-hashed with
 * MD5Self before being sent. A successful response opens the transfer-success page and closes this
 * one. A "fail" response or a network failure shows a message and clears the code view so the user
 * can type again.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.widgets.self.VerificationCodeView;
import com.dalronex.blockchain.util.Base64Self;
import com.dalronex.blockchain.util.MD5Self;
import com.dalronex.blockchain.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_input_password)
/**
 * 密码输入页面
 */
public class InputPasswordActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = InputPasswordActivity.class.getSimpleName();

    @ViewById(R.id.verificationcodeview)
    VerificationCodeView codeView;

    //地址
    @Extra
    String address;
    //数量
    @Extra
    String accout;

    @Extra
    double cost;

    @Extra
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }

    @AfterViews
    public void initViews() {
        // Fires once the code view is full. Each completion sends a new request, and the failure
        // paths clear the view so a fresh attempt can complete.
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String code) {
                requestTranfer(address, accout, code, type, String.valueOf(cost));
            }
        });
    }

    /**
     * 请求转账数据
     */
    private void requestTranfer(String address, String accout, String pwd, int type, String deduct) {
        Map<String,String> object = new HashMap<>();
        object.put("address", address);
        object.put("number", accout);
        // The raw password never leaves the device; the server must expect this same
        // Base64-then-MD5 chain.
        String base64 = Base64Self.getBase64(pwd);
        String md5Pwd = MD5Self.MD5Code(base64);
        object.put("password", md5Pwd);
        object.put("type", type + "");
        object.put("deduct", deduct);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestTransferAccounts, this);
    }

    /**
     * 点击事件处理
     */
    @Click({R.id.forget_password_tv, R.id.input_password_back_iv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.forget_password_tv:
                // The forgot-password page opens on top of this one without finishing it.
                ForgetPasswordActivity_.intent(this).start();
                break;
            case R.id.input_password_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String URL, Throwable error, int statusCode, String msg) {
        Log.i(TAG, "onFailure: ------------------" + URL);
        ToastUtils.show("请检查您的网络", Toast.LENGTH_LONG);
        codeView.clearContent();
    }

    @Override
    public void onLoading(String URL, long count, long current) {

    }

    @Override
    public void onResponeStart(String URL) {

    }

    @Override
    public void onSuccess(String URL, Object msg) {
        Log.i(TAG, "onSuccess: -----------" + URL);
        Log.i(TAG, "onSuccess: -----------" + msg.toString());
        try {
            if (URL.contains("/transferAccounts")) {
                    JSONObject passwrodObject = new JSONObject(msg.toString());
                    if ("success".equals(passwrodObject.getString("status"))) {
                        JSONObject passwrodData = passwrodObject.getJSONObject("data");
                        // Success also needs "message" somewhere in the data text; without it the
                        // page stays open and nothing is shown.
                        if (passwrodData.toString().contains("message")) {
                            TransferSuccessActivity_.intent(this).start();
                            finish();
                        }
                    }
                if("fail".equals(passwrodObject.getString("status"))) {
                    if(passwrodObject.toString().contains("message")){
                        // The exact wrong-password message gets a retry prompt, and any other
                        // server message is shown as sent. Both paths clear the code view.
                        if(passwrodObject.getString("message").equals("密码错误")){
                            ToastUtils.show("密码错误,请重新输入密码", Toast.LENGTH_LONG);
                            codeView.clearContent();
                        } else {
                            ToastUtils.show(passwrodObject.getString("message"), Toast.LENGTH_LONG);
                            codeView.clearContent();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
