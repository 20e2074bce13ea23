/*
 * Account-binding screen that shows the bound phone number (masked) and the WeChat nickname, and
 * sends the user to bind, unbind or password screens. Each onResume re-reads phone, nickname and
 * password state from preferences, so changes made on other screens show on return. Binding WeChat
 * runs a ShareSDK authorization whose listener posts messages to a Handler. The Handler extracts
 * the WeChat identity, keeps the raw data in weixinContent and sends a bind request. Bind and
 * unbind replies both come to onSuccess, which tells them apart by URL and updates the nickname
 * label, preferences and toasts.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_account_bind)
public class AccountBindActivity extends BaseActivity implements NewHttpResponeCallBack{

    public static final String TAG =AccountBindActivity.class.getSimpleName();

    @ViewById(R.id.account_bind_phone_number_tv)
    TextView mPhoneTv;

    @ViewById(R.id.account_bind_weixin_nickname_tv)
    TextView mWeiXinTv;

    @ViewById(R.id.set_charge_password_tv)
    TextView mSetPasswordTv;

    /**
     * Cached in onResume and checked in click to decide whether a phone is bound.
     */
    private String phone;
    private String weixin;
    /**
     * Raw WeChat data from the last authorization; onSuccess reads the nickname from it when the
     * bind reply arrives, so it must be set before requestBindWeixin.
     */
    private String weixinContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("账号绑定");
        MobclickAgent.onResume(this);

        // Empty values leave the labels as they were, so only a non-empty phone or nickname
        // changes the text.
        phone = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "phone");
        if (!TextUtils.isEmpty(phone)) {
            mPhoneTv.setText(dealPhome(phone));
        }
        weixin = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "weixin_name", "");
        if (!TextUtils.isEmpty(weixin)) {
            mWeiXinTv.setText(weixin);
        }
        // A stored "1" switches the label to the modify wording; any other value keeps the layout
        // text.
        if ("1".equals(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "password"))) {
            mSetPasswordTv.setText("修改");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd ( "账号绑定" );
        MobclickAgent.onPause(this);
    }

    @AfterViews
    public void initViews() {
    }

    /**
     * Keeps the first three characters and characters 7 to 10, so 13812345678 becomes 138xxxx5678;
     * the input must have at least 11 characters or substring throws.
     */
    private String dealPhome(String phone) {
        String reuslt = null ;
        reuslt= phone.substring(0, 3) +"xxxx"+ phone.substring(7, 11);
        return reuslt;
    }

    @Click
    (
            {
                    R.id.account_bind_back_iv,
                    R.id.account_bind_phone_number_tv,
                    R.id.account_bind_weixin_nickname_tv,
                    R.id.set_charge_password_rl

            }
    )
    public void click(View view) {
        switch (view.getId()) {
            case R.id.account_bind_back_iv:
                finish();
                break;
            case R.id.account_bind_phone_number_tv:
                // The phone row opens the bind screen only when no phone is cached; a bound number
                // cannot be changed from here.
                if (TextUtils.isEmpty(phone)) {
                    BindPhoneNumberActivity_.intent(this).start();
                }
                break;
            case R.id.account_bind_weixin_nickname_tv:
                // The nickname is re-read from preferences rather than taken from the weixin
                // field, so an unbind done on this screen, which clears the preference, is seen at
                // once.
                String nick = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "weixin_name");
                if (TextUtils.isEmpty(nick)) {
                    thirdLogin();
                } else {
                    showDialog();
                }
                break;
            case R.id.set_charge_password_rl:
                // With a phone bound, a stored "0" opens the set-password screen and any other
                // value opens the forgot-password screen; without a phone the user must bind one
                // first.
                if (!TextUtils.isEmpty(phone)) {
                    if ("0".equals(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "password"))) {
                        SetPasswordActivity_.intent(this).start();
                    } else {
                        ForgetPasswordActivity_.intent(this).start();
                    }
                } else {
                    BindPhoneNumberActivity_.intent(this).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the confirm button sends the unbind request; cancel, back-press or an outside tap just
     * close the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("应用提示");
        builder.setMessage("您要解绑微信，确定要继续吗");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestUnbindWeixin();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

    /**
     * The listener does no UI work itself; it forwards each outcome as a message code to handler,
     * which does the work on the thread that created the activity.
     */
    private void thirdLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                handler.sendEmptyMessage(wei_xin_error);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                Message message = new Message();
                message.what = wei_xin_login;
                Bundle bundle = new Bundle();
                // The key "content" must match the one read in handleMessage.
                bundle.putString("content", platform.getDb().exportData().toString());//记住这个是返回到handler的内容
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i(TAG, "onCancel: ----------arg1------------" + platform);
                handler.sendEmptyMessage(wei_xin_cancle);
            }
        });
        // Starts the WeChat flow for the current user; the result arrives later through the
        // listener set above.
        wechat.showUser(null);
    }

    /**
     * Message codes shared by the listener and handler; cancel and error are received but do
     * nothing.
     */
    public static final int wei_xin_cancle = 0;
    public static final int wei_xin_login = 1;
    public static final int wei_xin_error = 2;

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity,
     * the main thread, and can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case wei_xin_cancle:
                    break;
                case wei_xin_login://登录成功，用得到的微信信息请求绑定
                    weixinContent = msg.getData().getString("content");
                    String openid = WeiXinDataUtils.getOpneiddFromData(weixinContent);
                    // The bind request is sent only when an openid was found; sex is sent as an
                    // empty string.
                    if (!TextUtils.isEmpty(openid)) {
                        requestBindWeixin(openid,
                                WeiXinDataUtils.getunionidFromData(weixinContent),
                                WeiXinDataUtils.getHeadNickNameFromData(weixinContent),
                                "",
                                WeiXinDataUtils.getHeadUrldFromData(weixinContent));
                    }

                    break;
                case wei_xin_error:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the stored token to the user-info endpoint, with this activity as the callback.
     */
    private void requestUserInfo() {
        Map<String, String> object = new HashMap<>();
        object.put("token",PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
        RequestApiData.getInstance().reques(object, HttpServerConfig.getUserInfo, this);
    }

    private void requestBindWeixin(String openid,
                                   String unionid,
                                   String nickname,
                                   String sex,
                                   String wimg) {
        Map<String, String> object = new HashMap<>();
        // The stored login token identifies the account, and the five WeChat fields are sent
        // alongside it.
        object.put("token",PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
        object.put("openid",openid);
        object.put("unionid",unionid);
        object.put("nickname",nickname);
        object.put("sex",sex);
        object.put("wimg",wimg);
        RequestApiData.getInstance().reques(object, HttpServerConfig.bindWeixin, this);
    }

    private void requestUnbindWeixin() {
        Map<String, String> object = new HashMap<>();
        // The request has no parameters; its reply reaches this activity's onSuccess like the
        // other requests.
        RequestApiData.getInstance().reques(object, HttpServerConfig.unbindWeixin, this);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long current, long total) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        Log.i(TAG, "onSuccess: ------------" + url);
        Log.i(TAG, "onSuccess: ------------" + response);
        String result = response.toString();
        JSONObject resultObject;
        try {
            resultObject = new JSONObject(result);
            // Any reply whose URL contains getWechat is treated as a completed unbind without
            // checking status: the preference is cleared, the label reset and a toast shown.
            if (url.contains("getWechat")) {
                PreferencesUtils.putString(BlockChainApplycation.getApplication(), "weixin_name", "");
                mWeiXinTv.setText(R.string.go_bind_weixin);
                ToastUtils.show("解绑成功", Toast.LENGTH_SHORT);
            }
            // On success the nickname comes from weixinContent, not from the reply, and is saved
            // locally. A non-zero vitality gives a reward toast, a zero vitality shows no toast,
            // and a reply without vitality shows the plain success toast. Any other status toasts
            // the server message.
            if (url.contains("/bindingWechat")) {
                if ("success".equals(resultObject.getString("status"))) {
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    String dataString = dataObject.toString();
                    mWeiXinTv.setText(WeiXinDataUtils.getHeadNickNameFromData(weixinContent));
                    UserInfoUtils.saveUserInfoWeixinToLocal(WeiXinDataUtils.getHeadNickNameFromData(weixinContent));
                    if (dataString.contains("vitality")) {
                        int value = dataObject.getInt("vitality");
                        if (value != 0) {
                            ToastUtils.show("恭喜您登录获取" + value + "体能值", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtils.show("绑定成功", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(resultObject.getString("message"), Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {

    }

    @Override
    protected void setStatusBar() {
        // Same styling as the about screen: a transparent status bar under the content on Lollipop
        // and later, and the translucent flag on KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // On Marshmallow and later these flags replace the ones set above, giving dark status
        // icons but dropping LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
