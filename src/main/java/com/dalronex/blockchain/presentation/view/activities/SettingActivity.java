/*
 * Settings screen that sends taps on its rows to other screens, to a cache dialog, to logout or to
 * sharing, and shows the app version. It requests share content from onCreate and again from
 * initViews. onSuccess copies the title, titlecontent, surl and gameimg fields from the reply into
 * shareGameBean. Page start and end are reported to the analytics agent in onResume and onPause.
 * View binding and click wiring come from the AndroidAnnotations generated subclass, so the view
 * fields can only be used from initViews onward.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.dalronex.blockchain.presentation.model.ShareGameBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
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

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements NewHttpResponeCallBack {
    @Override
    public void onCreatePresenter() {

    }

    public static final String TAG = SettingActivity.class.getSimpleName();
    @ViewById(R.id.setting_cache_tv)
    TextView mCacheTv;
    @ViewById(R.id.version_tv)
    TextView mVersionTv;
    /**
     * Filled field by field in onSuccess; when a later reply lacks a key, the value from an
     * earlier reply stays.
     */
    private ShareGameBean shareGameBean = new ShareGameBean();
    @ViewById(R.id.setting_login_out_rl)
    TextView mLoginOutTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        // Runs before the views are bound, which works because the request and its callback never
        // touch a view.
        requestShareContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so the analytics agent can
        // time the visit to this screen.
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }

    @AfterViews
    public void initViews() {
        setVersionViews();
        requestShareContent();
    }

    private void setVersionViews() {
        // If the package lookup fails, versionName returns null and string concatenation turns the
        // text into vnull.
        mVersionTv.setText("v" + versionName(BlockChainApplycation.getApplication()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
    }

    @Click({R.id.setting_login_out_rl, R.id.setting_back_iv, R.id.setting_account_bind_rl, R.id.setting_about_us_rl, R.id.setting_recommend_to_friend_rl, R.id.setting_user_agreement_rl, R.id.setting_clear_cache_rl, R.id.setting_version_rl})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.setting_login_out_rl:
                // Logout goes through the login screen; no local state is cleared in this method.
                work();
                break;
            case R.id.setting_back_iv:
                finish();
                break;
            case R.id.setting_account_bind_rl:
                // Account binding needs a logged-in user; without one, the login screen opens
                // instead.
                if (UserInfoUtils.isLogin()) {
                    AccountBindActivity_.intent(this).start();
                } else {
                    LoginActivity_.intent(this).start();
                }
                break;
            case R.id.setting_about_us_rl:
                AboutUsActivity_.intent(this).start();
                break;
            case R.id.setting_recommend_to_friend_rl:
                goToShare();
                break;
            case R.id.setting_user_agreement_rl:
                ArgumentActivity_.intent(this).start();
                break;
            case R.id.setting_clear_cache_rl:
                showDialog();
                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("应用提示");
        builder.setMessage("您要清除缓存，确定要继续吗");
        // Back or a tap outside the dialog dismisses it, the same as the negative button.
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming only resets the displayed size text to 0.0M.
                mCacheTv.setText("0.0M");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void work() {
        // Passes 1 as the from extra, unlike the plain login launch used for account binding.
        LoginActivity_.intent(this).from(1).start();
    }

    /**
     * 对外提供的获取软件包信息的方法
     */
    public static String versionName(Context context) {
        // Stays null when the package lookup throws, and that null is what the method returns.
        String mixtureVersion = null;

        // 操作包管理者
        PackageManager manager = context.getPackageManager();

        try {
            // 获取包信息
            PackageInfo packageInfo = manager.getPackageInfo(
                    context.getPackageName(), 0);

            mixtureVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return mixtureVersion;
    }
    private void goToShare() {
        // A fixed gameId of -1 and a from of 1003 are passed for this entry point.
        GameShareActivity_.intent(this).gameId("-1").from(1003).start();
        // Must come right after start so that it applies to this transition; the same animation
        // resource is given for both enter and exit.
        overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);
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
            // OR-ed into the existing window flags.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // This call replaces the flags set above, so on API 23 and up the final flags are
            // layout-fullscreen plus light status bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    private void requestShareContent() {
        // The request carries no parameters; an empty map is sent.
        Map<String, String> object = new HashMap<>();

        RequestApiData.getInstance().reques(object, HttpServerConfig.requestShareContent, this);
    }

    @Override
    public void onResponeStart(String tag) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        Log.i(TAG, "onSuccess: ----------" + url);
        Log.i(TAG, "onSuccess: ----------" + response.toString());
        JSONObject resultObject = null;
        String data = "";

        try {
            // Parsing happens before the URL check, so a body that is not JSON, for any URL, ends
            // in the catch.
            resultObject = new JSONObject(response.toString());
            if (url.contains("gamestatus/sharegameRandom")) {
                if ("success".equals(resultObject.getString("status"))) {
                    // This checks the raw body text for data, not the key itself; if the key is
                    // missing, getString throws and the catch stops processing.
                    if (response.toString().contains("data")) {
                        data = resultObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        // title is checked with has, and the other keys by a substring search on
                        // the data text; a getter that throws stops the remaining fields and keeps
                        // those already set.
                        if (dataObject.has("title")) {
                            shareGameBean.setTitle(dataObject.getString("title"));
                        }
                        if (data.contains("titlecontent")) {
                            shareGameBean.setTitlecontent(dataObject.getString("titlecontent"));
                        }
                        if (data.contains("surl")) {
                            shareGameBean.setSurl(dataObject.getString("surl"));
                        }
                        if (data.contains("gameimg")) {
                            shareGameBean.setGameimg(dataObject.getString("gameimg"));
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, Throwable throwable, int code, String msg) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }
}
