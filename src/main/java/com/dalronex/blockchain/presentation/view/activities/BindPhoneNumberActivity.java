/*
 * Runs a screen where the user either binds a phone number to the openid stored under the
 * "weixin_openid" preference or, after switching modes, logs in with phone and SMS code. Clicks go
 * through click, which runs the field validators and then sends a request through the
 * RequestApiData singleton with this activity as the callback. Each validator also caches its
 * field text in phone, verification or inviteCode for the request builders to read. Every reply
 * comes back to onSuccess, which picks a branch by a substring of the URL. The isLogin flag
 * chooses the code-send and submit endpoints, and a successful login chains a token save, a user
 * info request and a login history request.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.dalronex.blockchain.util.UserInfoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_bind_phone_number)
public class BindPhoneNumberActivity extends BaseActivity implements NewHttpResponeCallBack {
    public static final String TAG = BindPhoneNumberActivity.class.getSimpleName();

    @ViewById(R.id.line)
    TextView mLine;

    @ViewById(R.id.title_tv)
    TextView mTitleTv;

    @ViewById(R.id.send_verification_code_tv)
    TextView mSendVerificationCodeTv;

    @ViewById(R.id.activity_bind_phone_number)
    LinearLayout root;

    @ViewById(R.id.fouce_rl)
    RelativeLayout mCodeRl;

    @ViewById(R.id.verification_code_et)
    EditText mVerificationEt;

    @ViewById(R.id.phone_number_et)
    EditText mPhoneEt;

    @ViewById(R.id.invite_code_et)
    EditText mInviteCodeEt;

    @ViewById(R.id.login_code_delete_iv)
    RelativeLayout mCodeDeleteIv;

    @ViewById(R.id.login_delete_iv)
    RelativeLayout mPhoneDeleteIv;

    @ViewById(R.id.invite_code_rl)
    RelativeLayout mInviteCodeRl;

    @ViewById(R.id.bind_tv)
    TextView mBindTv;

    /**
     * Filled only as a side effect of the validators, so they hold the text of the last submit or
     * send attempt. phoneBind and phoneLogin read inviteCode from here rather than from a
     * parameter.
     */
    private String phone;
    private String verification;
    private String inviteCode;
    /**
     * False means bind mode. Only changeShowLoginNow sets it, to true, and nothing in this class
     * sets it back.
     */
    private boolean isLogin = false;
    /**
     * Replaced on each send without the earlier one being cancelled; onDestroy cancels the last.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    /**
     * On 5.0 and later, content is laid out under a transparent status bar; on 4.4 the translucent
     * flag is used instead. On 6.0 and later the second setSystemUiVisibility call replaces the
     * flags set above, dropping LAYOUT_STABLE and adding dark status icons for a light background.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onCreatePresenter() {

    }

    /**
     * The same page label is passed to onPageStart here and to onPageEnd in onPause, so the two
     * strings must stay identical for the analytics agent to pair them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("绑定手机号");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("绑定手机号");
        MobclickAgent.onPause(this);
    }

    /**
     * Stops a running countdown so its callbacks no longer update the send button after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs once the injected views are bound. Both watchers apply the same rule in two callbacks:
     * clear icon VISIBLE while the field has text, INVISIBLE when it is empty.
     */
    @AfterViews
    public void initViews() {
        mVerificationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mVerificationEt.getText().toString().length() > 0) {
                    mCodeDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mCodeDeleteIv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mVerificationEt.getText().toString().length() > 0) {
                    mCodeDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mCodeDeleteIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPhoneEt.getText().toString().length() > 0) {
                    mPhoneDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mPhoneDeleteIv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneEt.getText().toString().length() > 0) {
                    mPhoneDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mPhoneDeleteIv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * setText fires the phone watcher, which marks the icon INVISIBLE; the next line then makes it
     * GONE so it also gives up its layout space.
     */
    private void clearPhoneContent() {
        mPhoneEt.setText("");
        mPhoneDeleteIv.setVisibility(View.GONE);
    }

    /**
     * The three validators are chained with short-circuit &&, so only the first failing field
     * shows a toast. For example, a 10-character phone stops before the code or invite fields are
     * read. The openid is read in both modes but is passed only to phoneBind.
     */
    @Click({R.id.send_verification_code_tv, R.id.bind_phone_number_receive_welfare, R.id.bind_phone_back_iv, R.id.login_code_delete_iv, R.id.login_delete_iv, R.id.user_argument_tv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_number_receive_welfare:
                if (isAvailablePhone() && isAvailableVerification() && isAvailableInviteCode()) {
                    String openid = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "weixin_openid");
                    if (isLogin) {
                        phoneLogin(phone, "", "", verification);
                    } else {
                        phoneBind(phone, openid, verification);
                    }
                }
                break;
            case R.id.bind_phone_back_iv:
                finish();
                break;
            // The send endpoint follows the mode: login mode uses sendVerificationCode, bind mode
            // uses sendVerificationCode1.
            case R.id.send_verification_code_tv:
                if (isLogin) {
                    sendVerificationCode();
                } else {
                    sendVerificationCode1();
                }
                break;
            case R.id.login_code_delete_iv:
                clearCodeContent();
                break;
            case R.id.login_delete_iv:
                clearPhoneContent();
                break;
            case R.id.user_argument_tv:
                ArgumentActivity_.intent(this).start();
                break;
        }
    }

    /**
     * Posts an empty parameter map, and only while UserInfoUtils reports a login; any reply comes
     * back through onSuccess.
     */
    private void loginHistory() {
        if (UserInfoUtils.isLogin()) {
            Map<String, String> object = new HashMap<>();
            RequestApiData.getInstance().reques(object, HttpServerConfig.loginHistory, this);
        }
    }

    /**
     * Reads the token back from preferences. In the login flow it was stored just before this
     * call, so the LoginActivity_ branch is reached only when no token is saved.
     */
    private void requestUserInfo() {
        if (!TextUtils.isEmpty(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"))) {
            Map<String, String> object = new HashMap<>();
            object.put("token", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
            RequestApiData.getInstance().reques(object, HttpServerConfig.getUserInfo, this);
        } else {
            LoginActivity_.intent(this).start();
        }
    }

    /**
     * 请求绑定手机号接口调用的发送验证码接口
     */
    private void sendVerificationCode1() {
        // Moves focus to the code field before the request. The countdown starts as soon as the
        // request is issued, without waiting for a reply, so the button stays locked even when
        // onFailure is reached.
        if (isAvailablePhone()) {
            mCodeRl.setFocusable(true);
            mCodeRl.setFocusableInTouchMode(true);
            mVerificationEt.setFocusable(true);
            mVerificationEt.setFocusableInTouchMode(true);
            mVerificationEt.requestFocus();
            Map<String, String> object = new HashMap<>();
            object.put("phone", phone);
            RequestApiData.getInstance().reques(object, HttpServerConfig.sendVersifitionCode1, this);
            startTimer();
        }
    }

    /**
     * 用于登录页发送验证码
     */
    private void sendVerificationCode() {
        // Same steps as sendVerificationCode1; only the endpoint differs.
        if (isAvailablePhone()) {
            mCodeRl.setFocusable(true);
            mCodeRl.setFocusableInTouchMode(true);
            mVerificationEt.setFocusable(true);
            mVerificationEt.setFocusableInTouchMode(true);
            mVerificationEt.requestFocus();
            Map<String, String> object = new HashMap<>();
            object.put("phone", phone);
            RequestApiData.getInstance().reques(object, HttpServerConfig.sendVersifitionCode, this);
            startTimer();
        }
    }

    private void clearCodeContent() {
        mVerificationEt.setText("");
        mCodeDeleteIv.setVisibility(View.GONE);
    }

    /**
     * Empty text is the only case rejected; any non-empty text passes and is kept in verification
     * for the submit.
     */
    private boolean isAvailableVerification() {
        verification = mVerificationEt.getText().toString();
        boolean isAvailable = false;
        if (verification.length() == 0) {
            ToastUtils.show("请输入正确的验证码", Toast.LENGTH_SHORT);
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * The invite code is optional. Length 0 or exactly 6 passes, while any other length, e.g. 5,
     * shows the toast and returns false.
     */
    private boolean isAvailableInviteCode() {
        inviteCode = mInviteCodeEt.getText().toString();
        boolean isAvailable = false;
        if (6 == inviteCode.length() || inviteCode.length() == 0) {
            isAvailable = true;
        } else {
            ToastUtils.show("请输入正确的邀请码", Toast.LENGTH_SHORT);
        }
        return isAvailable;
    }

    /**
     * Takes the invite from the inviteCode field, so isAvailableInviteCode must have run first, as
     * click ensures.
     */
    private void phoneBind(String phone, String openid, String code) {
        Map<String, String> object = new HashMap<>();
        object.put("phone", phone);
        object.put("code", code);
        object.put("openid", openid);
        object.put("invite", inviteCode);
        RequestApiData.getInstance().reques(object, HttpServerConfig.bindPhone, this);
    }

    /**
     * click passes empty strings for registered and deviceUUID, so registetype and imei are sent
     * empty.
     */
    private void phoneLogin(String phone, String registered, String deviceUUID, String code) {
        Map<String, String> object = new HashMap<>();
        object.put("phone", phone);
        object.put("code", code);
        object.put("imei", deviceUUID);
        object.put("registetype", registered);
        object.put("invite", inviteCode);
        RequestApiData.getInstance().reques(object, HttpServerConfig.phoneLogin, this);

    }

    /**
     * Counts 60000 ms in 1000 ms steps. CountDownTimer delivers its first tick right at start, so
     * the button is disabled at once. Each label shows whole seconds left: 42500 ms left gives 42
     * (integer division). onFinish restores clickability and the original label.
     */
    private void startTimer() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timer != null) {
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
        timer.start();
    }

    /**
     * Only the length is checked. Fewer than 11 characters fails with a toast; 11 or more passes,
     * whatever the characters are.
     */
    private boolean isAvailablePhone() {
        phone = mPhoneEt.getText().toString();
        boolean isAvailablePhone = false;
        if (phone.length() < 11) {
            ToastUtils.show("请输入正确的手机号", Toast.LENGTH_SHORT);
        } else if (mPhoneEt.getText().length() >= 11) {
            isAvailablePhone = true;
        }
        return isAvailablePhone;
    }


    /**
     * Only logs, so a failed request gives no message on screen, and a countdown already started
     * keeps running.
     */
    @Override
    public void onFailure(String url, Throwable error, int callbackCode, String responseMsg) {
        Log.i(TAG, "onFailure: -------------------");
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    /**
     * Each URL check is a separate if rather than an else-if, so a URL containing two of the
     * substrings would run both branches. Each branch parses response.toString() as JSON. Any
     * missing key throws JSONException, which is printed and ends only that branch.
     */
    @Override
    public void onSuccess(String url, Object response) {
        Log.i(TAG, "onSuccess: --------------------");
        Log.i(TAG, "onSuccess: --------------------" + url.toString());
        if (url.contains("/bindingPhone")) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String result = jsonObject.getString("status");
                if ("success".equals(result)) {
                    JSONObject dateObject = jsonObject.getJSONObject("data");
                    String resultData = dateObject.toString();
                    // These are substring tests on the serialized data object. isSuccess 0 with
                    // vitality saves the phone, shows a toast and closes. 1 opens the popup
                    // offering a different phone or login. 2 reports a wrong code. Any other value
                    // does nothing.
                    if (resultData.contains("isSuccess")) {
                        int isSuccess = dateObject.getInt("isSuccess");
                        if (isSuccess == 0 && resultData.contains("vitality")) {
                            String vitality = dateObject.getString("vitality");
                            savePhoneToLocal();
                            ToastUtils.show("绑定手机号成功恭喜您登录获取" + vitality + "体能值", Toast.LENGTH_SHORT);
                            finish();
                        }
                        if (isSuccess == 1) {
                            showDialog();
                        }
                        if (isSuccess == 2) {
                            ToastUtils.show("验证码错误", Toast.LENGTH_SHORT);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // In bind mode, an isRegister of 0 from the code-send reply opens the same popup, letting
        // the user change the phone or switch to login.
        if (url.contains("/sendcode1")) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String result = jsonObject.getString("status");
                if ("success".equals(result)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    int isRegister = dataObject.getInt("isRegister");
                    if (isRegister == 0) {
                        showDialog();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The token is saved before requestUserInfo, which reads it back from preferences. data is
        // the text of the data object, used only for the substring check. On a non-success status,
        // getString("message") throws if the key is absent, and that is caught below.
        if (url.contains("/loginByPhoneAndCode")) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String data = jsonObject.getString("data");
                    if (data.contains("token")) {
                        String token = dataObject.getString("token");
                        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "token", token);
                        ToastUtils.show("登录成功", Toast.LENGTH_SHORT);
                        requestUserInfo();
                        loginHistory();
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                        ToastUtils.show(jsonObject.getString("message"), Toast.LENGTH_SHORT);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A vitality of 0 produces no toast.
        if (url.contains("/loginIncome")) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String status = jsonObject.getString("status");
                if ("success".equals(status)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    String data = dataObject.toString();
                    if (data.contains("vitality")) {
                        int vitality = dataObject.getInt("vitality");
                        if (vitality != 0) {
                            ToastUtils.show("恭喜您登录获取" + vitality + "体能值", Toast.LENGTH_SHORT);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stored user info is cleared before the new object is saved. Finishing here is the point
        // where a phone login closes this screen.
        if (url.contains("/user/selectUser")) {
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                String result = jsonObject.getString("status");
                if ("success".equals(result)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    UserInfoUtils.clearUserInfoToLocal();
                    UserInfoUtils.saveUserInfoToLocal(dataObject);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(jsonObject.getString("message"))) {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores the phone text cached by the last isAvailablePhone call.
     */
    private void savePhoneToLocal() {
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "phone", phone);
    }

    /**
     * Centres a focusable popup on root and dims the window to alpha 0.5 while it is open. The
     * dismiss listener restores alpha 1, whether the popup is closed by one of its buttons or by a
     * tap outside. The transparent background set below, together with setOutsideTouchable, lets a
     * tap outside dismiss it.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.bind_phone_popupwindow, null);
        final PopupWindow popUpWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.change_phone://更换手机
                        clearPhoneContent();
                        popUpWindow.dismiss();
                        break;
                    case R.id.login://立即登录
                        popUpWindow.dismiss();
                        changeShowLoginNow();
                        break;
                }
            }
        };
        view.findViewById(R.id.change_phone).setOnClickListener(listener);
        view.findViewById(R.id.login).setOnClickListener(listener);
        popUpWindow.setTouchable(true);
        popUpWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpWindow.setOutsideTouchable(true);

        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//设置触摸消失
            @Override
            public void onDismiss() {
                popUpWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;//弹窗显示时背景变暗
        getWindow().setAttributes(params);
        popUpWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    /**
     * Changes only the flag and the labels. The phone and code already entered stay in place, so
     * the next submit goes to phoneLogin and the next send uses sendVerificationCode.
     */
    private void changeShowLoginNow() {
        isLogin = true;
        mTitleTv.setText("账号登录");
        mBindTv.setText("立即登录");
    }

}
