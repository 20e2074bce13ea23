/*
 * Lets the user enter an optional invite code and submit it to the invite endpoint. The delete
 * icon is visible only while the field holds text. A code passes only when it is exactly six
 * characters or empty. A server "success" that includes a vitality value shows that reward and
 * closes the page, while other statuses show the server's message. Page visits are reported to
 * MobclickAgent in onResume and onPause.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_input_invite)
/**
 * 输入邀请码页面
 */
public class InputInviteActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = InputInviteActivity.class.getSimpleName();

    @ViewById(R.id.invite_number_et)
    EditText mInviteEt;
    @ViewById(R.id.login_delete_iv)
    ImageView mDeleteIv;

    //用户输入的邀请码
    String invite = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onPageStart here is paired with onPageEnd in onPause under the same page name, so
        // the visit is timed.
        MobclickAgent.onPageStart("输入邀请码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("输入邀请码");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreatePresenter() {

    }

    @Override
    protected void setStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Click({R.id.input_invite_back_iv, R.id.input_lead_tv, R.id.login_delete_iv})
    public void click(View view) {
        switch (view.getId()) {
            //删除邀请码
            case R.id.login_delete_iv:
                clearInviteContent();
                break;
            //返回
            case R.id.input_invite_back_iv:
                finish();
                break;
            //点击引导
            case R.id.input_lead_tv:
                if (isAvailableInviteCode()) {
                    bindInvite();
                }
                break;
        }
    }

    /**
     * 监听邀请码输入
     */
    @AfterViews
    public void initViews() {
        // Runs after the views are injected, since mInviteEt must exist. Only afterTextChanged
        // acts, toggling the delete icon on whether any text is present.
        mInviteEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mInviteEt.getText().toString().length() > 0) {
                    mDeleteIv.setVisibility(View.VISIBLE);
                } else {
                    mDeleteIv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 判断位数辨别正误
     */
    private boolean isAvailableInviteCode() {
        boolean isAvailableInviteCode = false;

        invite = mInviteEt.getText().toString();

        // "AB12CD" passes and "12345" shows a toast. An empty field also passes and is submitted
        // as an empty string.
        if (6 == invite.length() || invite.length() == 0) {
            isAvailableInviteCode = true;
        } else {
            Toast.makeText(InputInviteActivity.this, "请输入正确的邀请码", Toast.LENGTH_SHORT).show();
        }

        return isAvailableInviteCode;
    }

    /**
     * 清空内容
     */
    private void clearInviteContent() {
        // Hiding the icon directly keeps it consistent right away, alongside the text watcher's
        // own check.
        mInviteEt.setText("");
        mDeleteIv.setVisibility(View.GONE);
    }


    /**
     * 提交邀请码
     */
    private void bindInvite() {
        Map<String,String> object = new HashMap<>();
        object.put("invite", invite);
        RequestApiData.getInstance().reques(object, HttpServerConfig.inputInvite,this);
    }

    @Override
    public void onFailure(String URL, Throwable error, int statusCode, String msg) {
        Log.i(TAG, "onFailure: -----------------");
        // Any transport failure shows a network toast and leaves the user on the page to retry.
        ToastUtils.show("请检查您的网络", Toast.LENGTH_SHORT);
    }

    @Override
    public void onLoading(String URL, long count, long current) {

    }

    @Override
    public void onResponeStart(String URL) {

    }

    @Override
    public void onSuccess(String URL, Object msg) {
        Log.i(TAG, "onSuccess: -------------------" + URL);
        Log.i(TAG, "onSuccess: -------------------" + msg);
        String json = msg.toString();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A "success" whose data lacks vitality does nothing. For any other status, the
            // message is read with getString, which throws when the key is absent; that exception
            // is caught below.
            if ("success".equals(jsonObject.getString("status"))) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject.toString().contains("vitality")) {
                    ToastUtils.show("恭喜您输入邀请码获取了" + dataObject.getInt("vitality") +"体能值", Toast.LENGTH_SHORT);
                    finish();
                }
            }else {
                ToastUtils.show(jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
