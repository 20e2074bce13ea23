/*
 * Shows the user agreement by loading a configured URL into a WebView once the views are bound,
 * and reports page start and end to analytics around resume and pause.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用户协议
 */
@EActivity(R.layout.activity_argument)
public class ArgumentActivity extends BaseActivity {

    @ViewById(R.id.web)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already called onCreatePresenter.
        setStatusBar();
    }

    /**
     * This screen needs no presenter, so the hook that BaseActivity requires is left empty.
     */
    @Override
    public void onCreatePresenter() {

    }

    @AfterViews
    public void initViews() {
        // Runs after the generated code binds mWebView, so the view is not null here.
        mWebView.loadUrl(HttpServerConfig.arrgument);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart comes before onResume and onPageEnd before onPause, pairing the named page
        // with the session calls.
        MobclickAgent.onPageStart("用户协议");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户协议");
        MobclickAgent.onPause(this);
    }

    @Click(R.id.argument_back_iv)
    public void back() {
        finish();
    }
}
