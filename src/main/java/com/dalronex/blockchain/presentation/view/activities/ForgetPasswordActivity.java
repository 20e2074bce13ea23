/*
 * Lets the user whose phone number is stored in preferences set a new password using a
 * verification code requested for that phone. The phone is read once in onCreate and shown masked.
 * The send button requests a code and locks itself for a 60-second countdown. Submit validates the
 * code and both password fields, storing their text in fields, then sends the phone, the code and
 * an MD5 of the Base64-encoded password. onSuccess acts only on the modifyPassword reply: it
 * closes the screen on success and otherwise shows the server's message.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.Base64Self;
import com.dalronex.blockchain.util.MD5Self;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = ForgetPasswordActivity.class.getSimpleName();
    @ViewById(R.id.forget_password_login_delete_iv)
    RelativeLayout mPhoneDeleteIv;
    @ViewById(R.id.forget_password_login_code_delete_iv)
    RelativeLayout mCodeDeleteIv;
    @ViewById(R.id.code_rl)
    RelativeLayout mCodeRl;
    @ViewById(R.id.forget_password_phone_number_et)
    TextView mPhoneEt;
    @ViewById(R.id.forget_password_verification_code_et)
    EditText mVerificationCodeEt;
    @ViewById(R.id.forget_password_send_verification_code_tv)
    TextView mSendVerificationCodeTv;
    @ViewById(R.id.new_password_et)
    EditText mNewPasswordEt;
    @ViewById(R.id.new_ok_password_et)
    EditText mNewOkPasswordEt;

    /**
     * Filled in by the validation methods before requestChangePassword reads them; phone is set
     * once in onCreate.
     */
    private String password;
    private String phone;
    private String verification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        // Read before the views are bound. initViews then masks it for display, which needs a
        // value of at least 11 characters.
        phone = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "phone");
    }

    /**
     * 子类实现创建对应的P层实现类
     */
    @Override
    public void onCreatePresenter() {

    }

    @AfterViews
    public void initViews() {
        setEditTextListener();
    }

    @Click({R.id.forget_password_back_iv, R.id.forget_password_login_code_delete_iv,
            R.id.forget_password_send_verification_code_tv, R.id.forget_password_tv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.forget_password_back_iv:
                this.finish();
                break;
            case R.id.forget_password_login_code_delete_iv:
                mVerificationCodeEt.setText("");
                break;
            case R.id.forget_password_send_verification_code_tv:

                sendVerificationCode();
                break;
            case R.id.forget_password_tv:
                // The && short-circuits, so an empty code shows one toast and the password checks
                // do not run. Both checks also store password and verification, which the request
                // below depends on.
                if( isAvailableVerification() && isAvailablePasswordCode()){
                    // The password is Base64-encoded first and the MD5 of that text is sent; the
                    // plain password is not put in the request.
                    String md5 = MD5Self.MD5Code(Base64Self.getBase64(password));
                    requestChangePassword(phone, verification, md5);
                }

                break;
        }
    }

    private boolean canRequest() {
        return false;
    }

    private void setEditTextListener() {
        mPhoneEt.setText(dealPhome(phone));
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the code field has text; afterTextChanged
                // repeats the same check.
                if (mVerificationCodeEt.getText().toString().length() > 0) {
                    mCodeDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mCodeDeleteIv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mVerificationCodeEt.getText().toString().length() > 0) {
                    mCodeDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mCodeDeleteIv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendVerificationCode() {
        // Makes the code field focusable and moves focus to it, so the user can type the code as
        // soon as it arrives.
        mCodeRl.setFocusable(true);
        mCodeRl.setFocusableInTouchMode(true);
        mVerificationCodeEt.setFocusable(true);
        mVerificationCodeEt.setFocusableInTouchMode(true);
        mVerificationCodeEt.requestFocus();
        Map<String, String> object = new HashMap<>();
        object.put("phone", phone);
        // The request is sent and the countdown started at once, without waiting for a reply. The
        // reply to this url is only logged in onSuccess.
        RequestApiData.getInstance().reques(object, HttpServerConfig.sendVersifitionCode, this);
        startTimer();
    }



    private void requestChangePassword(String phone, String code, String password) {
        Map<String, String> object = new HashMap<>();
        object.put("phone", phone);
        object.put("code", code);
        object.put("password", password);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestChangePassword, this);
    }



    private boolean isAvailablePasswordCode() {
        boolean result = false;
        password = mNewPasswordEt.getText().toString();
        // Both fields must be exactly 6 characters and equal. For example, 123456 and 123457 pass
        // the length check but fail with the mismatch toast. password is stored from the first
        // field before these checks run.
        if (6 != mNewPasswordEt.getText().toString().length()
                || 6 != mNewOkPasswordEt.getText().toString().length()) {
            ToastUtils.show("请输入正确格式的密码", Toast.LENGTH_SHORT);
        } else {
            if (!(mNewPasswordEt.getText().toString().equals(mNewOkPasswordEt.getText().toString()))) {
                ToastUtils.show("密码不一致", Toast.LENGTH_SHORT);
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean isAvailableVerification() {
        boolean result = false;
        verification = mVerificationCodeEt.getText().toString();
        // Only emptiness is checked; the format of the code is not checked here.
        if (verification.length() == 0) {
            ToastUtils.show("验证码不能为空", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    private void startTimer() {
        // Counts down 60 s in 1 s steps, so with 59000 ms left the label reads 重新获取(59s). The
        // button stays unclickable until onFinish restores its text and clickability.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (this != null) {
                    mSendVerificationCodeTv.setClickable(false);
                    mSendVerificationCodeTv.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                mSendVerificationCodeTv.setClickable(true);
                mSendVerificationCodeTv.setText("发送验证码");

            }
        };
        countDownTimer.start();
    }


    @Override
    protected void setStatusBar() {

        // On API 21 and up the layout is drawn under a transparent status bar; API 19 and 20 use
        // the translucent status flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else {

            if (Build.VERSION.SDK_INT >= 19) {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            }
        }
        // On API 23 and up this replaces the visibility set above with fullscreen layout plus a
        // light status bar. Status icons therefore draw dark, and LAYOUT_STABLE is no longer set.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Override
    public void onFailure(String url, Throwable error, int statusCode, String content) {
        Log.i(TAG, "onFailure: -----------------" + url);
    }

    @Override
    public void onLoading(String url, long bytesWritten, long totalSize) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        Log.i(TAG, "onSuccess: -------------------"+url);
        Log.i(TAG, "onSuccess: -------------------"+response.toString());

        try {
            // On success, the message inside data is shown if the serialized data text contains
            // message, and then the screen closes. Any other status shows the top-level message. A
            // missing key or a bad body ends in the catch, and nothing is shown.
            if (url.contains("/modifyPassword")) {
                JSONObject passwrodObject = new JSONObject(response.toString());
                if ("success".equals(passwrodObject.getString("status"))) {
                    JSONObject passwrodData = passwrodObject.getJSONObject("data");
                    if (passwrodData.toString().contains("message")) {
                        ToastUtils.show(passwrodData.getString("message"), Toast.LENGTH_SHORT);
                    }
                    this.finish();
                } else {
                    ToastUtils.show(passwrodObject.getString("message"), Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the first three and last four digits of an 11-character number, e.g. 12345678901
     * becomes 123xxxx8901. Strings shorter than 11 characters make substring throw.
     */
    private String dealPhome(String phone) {
        String reuslt = phone.substring(0, 3) + "xxxx" + phone.substring(7, 11);

        return reuslt;
    }
}
