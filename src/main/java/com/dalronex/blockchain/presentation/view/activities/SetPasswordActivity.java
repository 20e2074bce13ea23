/*
 * Collects a transaction password twice through a code-entry view and submits it only when both
 * entries match. The completion listener stores each finished code in firstPwd or secondPwd,
 * depending on isFirst, and sets canClick. The button handler then does one of three things: it
 * advances to the confirmation step, compares the two entries, or resets to the first step. On a
 * match, requestSetPassword derives a value from the password and sends it through RequestApiData,
 * with this activity as the callback. onSuccess closes the screen when the server reports success.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.widgets.self.VerificationCodeView;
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

@EActivity(R.layout.activity_set_password)
public class SetPasswordActivity extends BaseActivity implements NewHttpResponeCallBack {
    @Override
    public void onCreatePresenter() {

    }

    public static final String TAG = SetPasswordActivity.class.getSimpleName();
    /**
     * True while the first entry is being collected; it decides which field the completion
     * listener writes and which branch the button takes.
     */
    private boolean isFirst = true;
    /**
     * Set only when the code view reports a complete entry, and cleared after each accepted button
     * press, so each step needs a newly completed code before the button acts.
     */
    private boolean canClick = false;
    @ViewById(R.id.verificationcodeview)
    VerificationCodeView codeView;
    /**
     * Compared with secondPwd using equals; if they differ, the flow goes back to the first step
     * and both fields keep their old text until new entries overwrite them.
     */
    private String firstPwd = "";
    private String secondPwd = "";
    @ViewById(R.id.title_tv)
    TextView mTitleTv;
    @ViewById(R.id.set_password_click_tv)
    Button mSetPasswordClickTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated views are not bound yet at this point, but setStatusBar only touches the
        // window, so it is usable here.
        setStatusBar();
    }

    @AfterViews
    public void initViews() {
        // Each completed code overwrites the field for the current step, so entering a code again
        // before pressing the button keeps only the latest value.
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                canClick = true;
                if (isFirst) {
                    firstPwd = content;
                } else {
                    secondPwd = content;
                }
            }
        });
    }

    @Click({R.id.set_password_click_tv, R.id.set_password_back_iv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.set_password_back_iv:
                finish();
                break;
            case R.id.set_password_click_tv:
                if (canClick) {
                    // Example: the first press with a complete code sets isFirst to false and
                    // clears the view; the second press with a complete code compares the two
                    // entries.
                    if (isFirst) {
                        isFirst = false;
                        codeView.clearContent();
                        mTitleTv.setText("请再次输入密码");
                        mSetPasswordClickTv.setText("完成");
                    } else {
                        if (firstPwd.equals(secondPwd)) {
                            requestSetPassword(secondPwd);
                        } else {
                            ToastUtils.show("两次密码不一致，请重新设置", Toast.LENGTH_SHORT);
                            mTitleTv.setText("设置交易密码");
                            mSetPasswordClickTv.setText("下一步");
                            isFirst = true;
                        }
                    }
                    // Cleared on every branch, including after the request is sent, so another
                    // press needs a new completed code.
                    canClick = false;
                } else {
                    ToastUtils.show("请输入符合长度密码", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void requestSetPassword(String pwd) {
        Map<String, String> object = new HashMap<>();
        // The raw entry is passed through Base64Self.getBase64, and that result through
        // MD5Self.MD5Code; only this derived value goes under the password key.
        String md5Pwd = MD5Self.MD5Code(Base64Self.getBase64(pwd));
        object.put("password", md5Pwd);
        // The reply arrives at this activity's onSuccess or onFailure, and those methods tell
        // requests apart by URL.
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestSetPassword, this);
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // API 19 and 20 have no status bar colour setter, so the translucent-status flag is
            // OR-ed into the existing window flags instead.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // setSystemUiVisibility replaces rather than adds, so on API 23 and up the final flags
            // are layout-fullscreen plus light status bar; the transparent colour set for API 21
            // and up stays.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    @Override
    public void onResponeStart(String tag) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        Log.i(TAG, "onSuccess: --------------" + url);
        Log.i(TAG, "onSuccess: --------------" + response.toString());
        JSONObject passwrodObject = null;
        JSONObject passwrodData = null;
        try {
            // Only replies whose URL contains /setPassword are handled; any other URL is logged
            // and ignored.
            if (url.contains("/setPassword")) {
                passwrodObject = new JSONObject(response.toString());
                if ("success".equals(passwrodObject.getString("status"))) {
                    passwrodData = passwrodObject.getJSONObject("data");
                    // This is a substring test on the serialized data object; when it passes, the
                    // server message is shown and the password preference is set to 1.
                    if (passwrodData.toString().contains("message")) {
                        ToastUtils.show(passwrodData.getString("message"), Toast.LENGTH_SHORT);
                        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "password", "1");
                    }
                    // Runs on any success status, with or without a message; a non-success status
                    // leaves the user on the confirmation step with canClick already cleared.
                    finish();
                }
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks the status or data key, ends here and leaves
            // the activity open.
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String url, Throwable throwable, int code, String msg) {
        // Failures are only logged, so the user stays on the confirmation step.
        Log.i(TAG, "onFailure: ------------" + url);
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }
}
