/*
 * Shows the company's contact details and description, fetched from the server, plus the installed
 * app version, and lets the user copy each contact entry. Once AndroidAnnotations has bound the
 * views, initViews sends a request with no parameters and registers this activity as the callback.
 * The reply arrives in onSuccess, which unwraps the data object and hands it to setViewInfo to
 * fill the text views. Tapping a contact field copies whatever text that field holds at that
 * moment. onResume and onPause report page start and end to Umeng analytics, and onCreate styles
 * the status bar.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.ClipBoardHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity implements NewHttpResponeCallBack{

    public static final String TAG =AboutUsActivity.class.getSimpleName();

    @ViewById(R.id.official_weixin_tv)
    TextView mWeiXinTv;

    @ViewById(R.id.official_weibo_tv)
    TextView mWeiBoTv;

    @ViewById(R.id.official_qq_tv)
    TextView mQQTv;

    @ViewById(R.id.customer_email_tv)
    TextView mEmailTv;

    @ViewById(R.id.about_us_name_tv)
    TextView mNameTv;

    @ViewById(R.id.about_us_info_tv)
    TextView mInfoTv;

    @ViewById(R.id.version_tv)
    TextView mVersinonTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the activity's window is set up before its decor view and
        // flags are changed.
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }

    @AfterViews
    public void initViews() {
        requestData();
        setVersionViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("关于我们");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd ( "关于我们" );
        MobclickAgent.onPause(this);
    }

    private void setVersionViews() {
        mVersinonTv.setText("v"+versionName(BlockChainApplycation.getApplication()));
    }

    /**
     * Reads versionName from the PackageManager entry for this app's own package; on
     * NameNotFoundException it prints the trace and returns null.
     */
    public static String versionName(Context context){
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // The map is empty, so the request carries no parameters; the result comes back to this
        // activity's onSuccess or onFailure.
        RequestApiData.getInstance().reques(map, HttpServerConfig.getCompanyInfo, this);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onLoading(String url, long current, long total) {

    }

    @Click
    (
            {
                    R.id.about_us_back_iv,
                    R.id.official_weixin_tv,
                    R.id.official_weibo_tv,
                    R.id.official_qq_tv,
                    R.id.customer_email_tv
            }
    )
    public void click(View view) {
        // Back finishes the screen; each contact view copies its own current text, which is the
        // layout text until setViewInfo has replaced it.
        switch (view.getId()) {
            case R.id.about_us_back_iv:
                finish();
                break;
            case R.id.official_weixin_tv:
                ClipBoardHelper.copy(mWeiXinTv.getText().toString());
                break;
            case R.id.official_weibo_tv:
                ClipBoardHelper.copy(mWeiBoTv.getText().toString());
                break;
            case R.id.official_qq_tv:
                ClipBoardHelper.copy(mQQTv.getText().toString());
                break;
            case R.id.customer_email_tv:
                ClipBoardHelper.copy(mEmailTv.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String url, Object response) {
        // Expects a body like {"status":"success","data":{...}}; any other status is ignored, and
        // malformed JSON only prints a stack trace.
        try {
            JSONObject resultObject = new JSONObject(response.toString());
            if ("success".equals(resultObject.getString("status"))) {
                String dataJson = resultObject.getString("data");
                setViewInfo(dataJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are filled in the order below; if getString throws for one key, the catch ends the
     * method and the later views keep their previous text.
     */
    private void setViewInfo(String json) {
        Log.i(TAG, "setViewInfo: ----------" + json);
        try {
            JSONObject dataObject = new JSONObject(json);
            if (json.contains("wechat")) {
                mWeiXinTv.setText(dataObject.getString("wechat"));
            }
            if (json.contains("microblog")) {
                mWeiBoTv.setText(dataObject.getString("microblog"));
            }
            if (json.contains("qq")) {
                mQQTv.setText(dataObject.getString("qq"));
            }
            if (json.contains("email")) {
                mEmailTv.setText(dataObject.getString("email"));
            }
            if (json.contains("cname")) {
                mNameTv.setText(dataObject.getString("cname"));
            }
            if (json.contains("introduce")) {
                mInfoTv.setText(dataObject.getString("introduce"));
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
        // Lollipop and later lay the content under a transparent status bar; KitKat only adds the
        // translucent-status flag to the window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // On Marshmallow and later this replaces the visibility flags set above with fullscreen
        // layout plus a light status bar, so LAYOUT_STABLE is dropped and status icons draw dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
