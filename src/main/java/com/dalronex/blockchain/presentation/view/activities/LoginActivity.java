/*
 * Signs a user in by one of three routes: phone number plus SMS code, WeChat authorization through
 * ShareSDK, or the device IMEI. Each route puts its parameters in a map and sends it through the
 * RequestApiData singleton with this activity as the callback, and onSuccess picks the handling by
 * matching substrings of the request URL. A successful login response stores the token in
 * preferences, then asks for user info and login history. The user-info response saves the profile
 * locally, closes this screen and opens MainActivity unless the from extra is 1. WeChat results
 * arrive in SDK listener callbacks and are passed to the Handler as Messages before any request is
 * made.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PermissionChecker;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.dalronex.blockchain.util.UserInfoUtils;
import com.dalronex.blockchain.util.WeiXinDataUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements NewHttpResponeCallBack {


    @ViewById(R.id.verification_code_et)
    EditText mVerificationCodeEt;
    @ViewById(R.id.phone_number_et)
    EditText mPhoneEt;
    @ViewById(R.id.login_delete_iv)
    RelativeLayout mPhoneDeleteIv;
    @ViewById(R.id.code_rl)
    RelativeLayout mCodeRl;
    @ViewById(R.id.login_code_delete_iv)
    RelativeLayout mCodeDeleteIv;
    @ViewById(R.id.send_verification_code_tv)
    TextView mSendVerificationCodeTv;
    @ViewById(R.id.invite_code_et)
    EditText mInviteCodeEt;
    @ViewById(R.id.invite_code_rl)
    RelativeLayout mInviteCodeRl;
    @ViewById(R.id.login_back_rl)
    RelativeLayout mBackRl;
    @ViewById(R.id.login_login_tv)
    RelativeLayout mLoginRv;
    @ViewById(R.id.line)
    TextView mLine;

    @ViewById(R.id.later_login_tv)
    TextView mLaterLoginTv;
    /**
     * Extra set through the generated intent builder; 1 shows the back button, hides the
     * later-login entry, and after a successful user-info response only finishes this screen
     * without opening MainActivity.
     */
    @Extra
    int from;
    /**
     * Filled as a side effect of isAvailablePhone, so the phone login request sees what the last
     * validation read from the field.
     */
    private String phone;
    /**
     * Filled as a side effect of isAvailableVerification, which must run before phoneLogin reads
     * it.
     */
    private String verification;
    /**
     * Filled by isAvailableInviteCode; phoneLogin sends this field rather than a parameter, so an
     * empty string is sent until that check runs.
     */
    private String invite = "";
    private String imei = "";
    private String openid = "";
    private String registetype = "";
    private boolean isUseful = true;

    public static final String TAG = LoginActivity.class.getSimpleName();
    private final int REQUEST_CODE = 101;
    /**
     * Request code that startRequestPermission passes to ActivityCompat.requestPermissions.
     */
    public static final int REQUEST_CODE_PRESSION_PHONE_STATE = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the window and status-bar flags in onCreate, before the first frame is drawn.
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; this start call pairs with onPageEnd in onPause under the same page
        // name, so both names must change together.
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
    }

    /**
     * Asks the server for login history only when UserInfoUtils reports a logged-in user, with an
     * empty parameter map; any reply is routed through onSuccess by its URL.
     */
    private void loginHistory() {
        if (UserInfoUtils.isLogin()) {
            Map<String, String> object = new HashMap<>();
            RequestApiData.getInstance().reques(object, HttpServerConfig.loginHistory, LoginActivity.this);
        }

    }

    @Override
    protected void setStatusBar() {
        // On API 21 and above the layout extends under a transparent status bar; on API 19–20 only
        // the translucent-status flag can be set.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // setSystemUiVisibility replaces every flag, so on API 23 and above this call drops
        // LAYOUT_STABLE from the earlier call and adds LIGHT_STATUS_BAR for dark status icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onCreatePresenter() {

    }

    /**
     * Runs after AndroidAnnotations has injected the views, so the fields used here are non-null.
     */
    @AfterViews
    public void initViews() {
        changeShow();
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows whenever the field has text; afterTextChanged repeats the
                // check so the state stays right after every edit.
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
                // Highlighting is cosmetic: it needs exactly 11 phone characters and exactly 6
                // code characters. A 5-character code leaves the button grey, but clicking still
                // submits because the click checks only that the code is not empty.
                if (mPhoneEt.getText().length() == 11 && mVerificationCodeEt.getText().length() == 6) {
                    mLoginRv.setBackgroundResource(R.drawable.bind_phone_change_cicle_bg);
                } else {
                    mLoginRv.setBackgroundResource(R.drawable.bind_phone_change_cicle_null_bg);
                }
            }
        });
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                if (mPhoneEt.getText().length() == 11 && mVerificationCodeEt.getText().length() == 6) {
                    mLoginRv.setBackgroundResource(R.drawable.bind_phone_change_cicle_bg);
                } else {
                    mLoginRv.setBackgroundResource(R.drawable.bind_phone_change_cicle_null_bg);
                }
            }
        });
    }

    private void changeShow() {
        // Only the value 1 changes the layout; every other value keeps the layout defaults, with
        // the later-login entry shown and the back button as declared.
        if (from == 1) {
            mBackRl.setVisibility(View.VISIBLE);
            mLaterLoginTv.setVisibility(View.GONE);
        }
    }

    /**
     * 处理页面上的点击事件
     *
     * @param view
     */
    @Click({R.id.login_delete_iv, R.id.login_code_delete_iv,
            R.id.send_verification_code_tv, R.id.login_back_rl, R.id.login_login_tv,
            R.id.later_login_tv, R.id.login_weixin_head_iv,
            R.id.login_user_service_argument_tv})
    public void click(View view) {
        // One handler for all annotated ids; each case hands off to a helper or starts a screen.
        switch (view.getId()) {
            case R.id.login_delete_iv:
                clearPhoneContent();
                break;
            case R.id.login_code_delete_iv:
                clearCodeContent();
                break;
            case R.id.send_verification_code_tv:
                sendVerificationCode();
                break;
            case R.id.login_back_rl:
                finish();
                break;
            case R.id.login_user_service_argument_tv:
                ArgumentActivity_.intent(LoginActivity.this).start();
                break;
            case R.id.login_login_tv:
                // Short-circuit order: a bad phone stops here with its own toast before the code
                // and invite are read. Each check also stores the field text that phoneLogin
                // sends, and registetype and imei go out empty on this route.
                if (isAvailablePhone() && isAvailableVerification() && isAvailableInviteCode()) {
                    phoneLogin(phone, "", "", verification);
                }
                break;
            case R.id.login_weixin_head_iv:
                thirdLogin();
                break;
            case R.id.later_login_tv:
                /// 进行设备号的获取
                startRequestPermission1();
                break;

        }
    }

    /**
     * 清除输手机号输入框
     */
    private void clearPhoneContent() {
        // setText fires the TextWatcher, which sets the button INVISIBLE, and the next line then
        // sets it GONE; the same order applies in clearCodeContent.
        mPhoneEt.setText("");
        mPhoneDeleteIv.setVisibility(View.GONE);
    }

    /**
     * 清除验证码输入框
     */
    private void clearCodeContent() {
        mVerificationCodeEt.setText("");
        mCodeDeleteIv.setVisibility(View.GONE);
    }

    /**
     * 判断邀请码是否合法
     */
    private boolean isAvailableInviteCode() {
        boolean result = false;
        invite = mInviteCodeEt.getText().toString();
        // Accepts an empty invite or exactly 6 characters. For example, "ABC12" (5 characters)
        // shows a toast and returns false, which blocks the phone login.
        if (6 == invite.length() || invite.length() == 0) {
            result = true;
        } else {
            ToastUtils.show("请输入正确的邀请码", Toast.LENGTH_SHORT);
        }
        return result;
    }

    /**
     * 登录动作逻辑
     *
     * @param phoneNumber
     * @param registetype
     * @param imei
     * @param verification
     */
    private void phoneLogin(String phoneNumber, String registetype, String imei, String verification) {
        Map<String, String> object = new HashMap<>();
        object.put("phone", phoneNumber);
        object.put("code", verification);
        object.put("imei", imei);
        object.put("registetype", registetype);
        object.put("invite", invite);
        // Every request in this class names this activity as the callback, so each reply arrives
        // in onSuccess or onFailure.
        RequestApiData.getInstance().reques(object, HttpServerConfig.phoneLogin, LoginActivity.this);

    }

    /**
     * 微信登录
     *
     * @param registetype
     * @param imei
     * @param openid
     * @param unionid
     * @param nickname
     * @param wimg
     * @param sex
     */
    private void weixinLogin(String registetype, String imei, String openid, String unionid, String nickname, String wimg, String sex) {
        // Fields come from the exported WeChat platform data; registetype and imei are sent empty
        // by the Handler.
        Map<String, String> object = new HashMap<>();
        object.put("unionid", unionid);
        object.put("nickname", nickname);
        object.put("wimg", wimg);
        object.put("sex", sex);
        object.put("registetype", registetype);
        object.put("imei", imei);
        object.put("openid", openid);
        RequestApiData.getInstance().reques(object, HttpServerConfig.weixinLogin, LoginActivity.this);
    }

    /**
     * 设备登陆
     *
     * @param registetype
     * @param imei
     */
    private void imeiLogin(String registetype, String imei) {
        Log.i(TAG, "imeiLogin: ----------------" + imei);
        Map<String, String> object = new HashMap<>();
        object.put("registetype", registetype);
        object.put("imei", imei);
        // The device identifier may be null if TelephonyManager returns none; the value is put
        // into the map as given.
        RequestApiData.getInstance().reques(object, HttpServerConfig.imeiLogin, LoginActivity.this);
    }

    /**
     * 发送验证码获取
     */
    private void sendVerificationCode() {
        // Only a phone of at least 11 characters sends a code. Focus moves to the code field so
        // the user can type at once, and the countdown starts right after the request is queued,
        // whatever the server answers.
        if (isAvailablePhone()) {
            isUseful = false;
            mCodeRl.setFocusable(true);
            mCodeRl.setFocusableInTouchMode(true);
            mVerificationCodeEt.setFocusable(true);
            mVerificationCodeEt.setFocusableInTouchMode(true);
            mVerificationCodeEt.requestFocus();
            Map<String, String> object = new HashMap<>();
            object.put("phone", phone);
            RequestApiData.getInstance().reques(object, HttpServerConfig.sendVersifitionCode, LoginActivity.this);

            startTimer();
        }

    }
    /**
     * 查询用户信息
     */
    private void requestUserInfo() {
        // Needs a token saved by a prior login response; with none saved it opens a new
        // LoginActivity instead of asking for user info.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"))) {
            Map<String, String> object = new HashMap<>();
            object.put("token", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
            RequestApiData.getInstance().reques(object, HttpServerConfig.getUserInfo, LoginActivity.this);
        } else {
            LoginActivity_.intent(LoginActivity.this).start();
        }
    }
    /**
     * 验证码重新获取的60秒倒计时
     */
    private void startTimer() {
        // Counts 60 000 ms down in 1 000 ms ticks; at millisUntilFinished 59 500 the label shows
        // 59 s. The send button is not clickable during the countdown, and onFinish restores the
        // click and the original label.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (this != null) {
                    mSendVerificationCodeTv.setClickable(false);
                    mSendVerificationCodeTv.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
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
     * 判断手机号是否合法
     */
    private boolean isAvailablePhone() {
        boolean result = false;
        phone = mPhoneEt.getText().toString();
        // Checks only the length: under 11 characters shows a toast and returns false, and 11 or
        // more passes with no upper limit or digit check, so 12 characters are accepted.
        if (phone.length() < 11) {
            ToastUtils.show("请输入正确格式手机号", Toast.LENGTH_SHORT);
        } else if (mPhoneEt.getText().length() >= 11) {
            result = true;
        }
        return result;
    }

    /**
     * 判断验证码是否合法
     */
    private boolean isAvailableVerification() {
        boolean result = false;
        verification = mVerificationCodeEt.getText().toString();
        // Only emptiness is rejected; length and content are left to the server.
        if (verification.length() == 0) {
            ToastUtils.show("验证码不能为空", Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onFailure(String url, Throwable throwable, int errorNo, String strMsg) {
        Log.i(TAG, "onFailure: -----------------");
    }

    @Override
    public void onLoading(String key, long count, long current) {

    }

    @Override
    public void onResponeStart(String key) {

    }

    @Override
    public void onSuccess(String url, Object obj) {
        Log.i(TAG, "onSuccess: --------------------" + url);
        // Each URL check is a separate if, so one reply is tested against all three groups. The
        // vitality key is tested as a substring of the data text before getInt, and a value of 0
        // shows no toast.
        if (url.contains("/loginIncome")) {
            try {
                JSONObject resultObject = new JSONObject(obj.toString());
                if ("success".equals(resultObject.getString("status"))) {
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    if (dataObject.toString().contains("vitality")) {
                        int value = dataObject.getInt("vitality");
                        if (value != 0) {
                            ToastUtils.show("恭喜您登录获取" + value + "体能值", Toast.LENGTH_SHORT);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (url.contains("/user/selectUser")) {
            try {
                JSONObject resultObject = new JSONObject(obj.toString());
                if ("success".equals(resultObject.getString("status"))) {
                    JSONObject dataJson = resultObject.getJSONObject("data");
                    // Old profile data is cleared before the new JSON is saved, so no field from a
                    // previous user remains. finish is called before MainActivity starts so this
                    // screen leaves the back stack.
                    UserInfoUtils.clearUserInfoToLocal();
                    UserInfoUtils.saveUserInfoToLocal(dataJson);
                    finish();
                    if (from != 1) {
                        MainActivity_.intent(LoginActivity.this).start();
                    }
                } else if (!TextUtils.isEmpty(resultObject.getString("message"))) {
                    Toast.makeText(LoginActivity.this, resultObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The phone, WeChat and device login endpoints share this handling. A missing data or
        // message key throws JSONException, which is caught and logged, so no toast appears in
        // that case.
        if (url.contains("/loginByPhoneAndCode") || url.contains("/loginByWechat") || url.contains("/loginByImei")) {
            try {
                JSONObject resultObject = new JSONObject(obj.toString());
                if ("success".equals(resultObject.getString("status"))) {
                    JSONObject dataJson = resultObject.getJSONObject("data");
                    // The token check runs on the raw data string; only when it holds "token" is
                    // the token saved and user info and login history requested.
                    if (resultObject.getString("data").contains("token")) {
                        String token = dataJson.getString("token");
                        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "token", token);
                        requestUserInfo();
                        loginHistory();
                    }
                } else {
                    if (!TextUtils.isEmpty(resultObject.getString("message"))) {
                        ToastUtils.show(resultObject.getString("message"), Toast.LENGTH_SHORT);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Values for Message.what, sent from the ShareSDK listener and read by the Handler below.
     */
    public static final int wei_xin_cancle = 0;
    public static final int wei_xin_login = 1;
    public static final int wei_xin_error = 2;

    private String weixinContent;

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so results
     * from the SDK callbacks, whatever thread they arrive on, are handled there, including toasts
     * and network calls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case wei_xin_cancle:
                    ToastUtils.show("您已取消微信登录", Toast.LENGTH_SHORT);
                    break;
                case wei_xin_error:
                    ToastUtils.show("微信登录出错", Toast.LENGTH_SHORT);
                    break;
//                加载微信服务器返回数据
                case wei_xin_login:
//                    登录解析数据
                    weixinContent = msg.getData().getString("content");
                    // The openid from the local parser only decides whether to log in; the values
                    // sent come from WeiXinDataUtils on the same content, and an empty openid
                    // skips the request silently.
                    openid = getOpenIdFromData(weixinContent);
                    if (!TextUtils.isEmpty(openid)) {
                        weixinLogin("", "",
                                WeiXinDataUtils.getOpneiddFromData(weixinContent),
                                WeiXinDataUtils.getunionidFromData(weixinContent),
                                WeiXinDataUtils.getHeadNickNameFromData(weixinContent),
                                WeiXinDataUtils.getHeadUrldFromData(weixinContent),
                                WeiXinDataUtils.getSexFromData(weixinContent));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sets the listener first, then showUser(null) starts WeChat authorization and the user-info
     * fetch; the result arrives in one of the three callbacks.
     */
    private void thirdLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();
                handler.sendEmptyMessage(wei_xin_error);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

                Message message = new Message();
                message.what = wei_xin_login;
                Bundle bundle = new Bundle();
                // Exports the platform's stored account data as a JSON string so the Handler can
                // parse it after the Message is delivered.
                bundle.putString("content", platform.getDb().exportData().toString());
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int action) {

                Log.i(TAG, "onCancel: ----------arg1------------" + platform);
                handler.sendEmptyMessage(wei_xin_cancle);
            }
        });
        wechat.showUser(null);
    }

//    获取openid
    private String getOpenIdFromData (String weixinContent) {
        String openId = "";
        try {
            JSONObject object = new JSONObject(weixinContent);
            if (weixinContent.contains("openid")) {
                openId = object.getString("openid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return openId;
    }


    /**
     * public  abstract void onRequestPermissionsResult (int requestCode,
     * String[] permissions,
     * int[] grantResults)
     * 处理权限请求的反馈
     * 参数说明：
     * requestCode	int: 请求的识别码，用于识别哪种类型的权限请求的反馈
     * permissions	String: 权限的名字，可能是多个，String[]数组
     * grantResults	int: 请求的结果，是多个结果，因此是int[]数组，类似PackageManager.PERMISSION_GRANTED
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is handled here and every other code goes to the superclass. On a grant
        // the permission is checked again before the IMEI is read, and the device login then runs
        // with registetype "test".
        switch (requestCode) {
            case 1:       //phone
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial and shows the authorize toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    } else {
                        //获取设备的信息
                        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                        String imei = telephonyManager.getDeviceId();
                        Log.i(TAG, "onRequestPermissionsResult: -------> IMEI:" + imei);
                        //进行设备的登陆
                        imeiLogin("test", imei);
                    }
                } else {
                    Toast.makeText(this, "请授权", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*执行请求权限的方法*/
    private void startRequestPermission1() {
        // From API 23 the permission is granted at runtime, so it is checked first. Both rationale
        // branches make the same PermissionChecker request, and with the permission already held
        // the IMEI is read and sent at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadSdcardPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            //如果未授权
            if (hasReadSdcardPermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限，向运行中的APP申请权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    PermissionChecker.getInstance().requestReadPhoneState(LoginActivity.this);
                } else {
                    PermissionChecker.getInstance().requestReadPhoneState(LoginActivity.this);
                }
            } else {
                //有读取手机状态的权限,获取IMEI
                imeiLogin("test", getImei());
            }
        } else {
            //系统版本小于23的情况,获取IMEI
            imeiLogin("test", getImei());
        }
    }


    private String getImei() {
        // getDeviceId needs READ_PHONE_STATE; callers reach this only once that permission is held
        // or on API levels below 23.
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = manager.getDeviceId();
        return imei;
    }


    /**
     * On API 23 and above with the permission missing, this asks for READ_PHONE_STATE with
     * REQUEST_CODE_PRESSION_PHONE_STATE only when shouldShowRequestPermissionRationale is true;
     * when it is false, it logs and returns without a request.
     */
    private void startRequestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Reads the IMEI and discards it; no login request is sent from this method.
            getImei();
            return;
        } else {
            //如果检查到权限没有给出，那么首先进行请求权限，并且在onRequestPermisonResult中监听权限的回调
            int permission2 = ActivityCompat.checkSelfPermission(this.getApplication(), Manifest.permission.READ_PHONE_STATE);
            //如果没有获得相应的权限
            if (permission2 != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "click: -------sdk>23---------------------没有获得权限");
                //主动提示用户进行权限请求
                boolean is = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                Log.i(TAG, "click: ------is----------------------" + is);
                if (is) {
                    Log.i(TAG, "click: ------提示----------------------");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PRESSION_PHONE_STATE);
                }
            } else {
                getImei();
            }
        }
    }
}
