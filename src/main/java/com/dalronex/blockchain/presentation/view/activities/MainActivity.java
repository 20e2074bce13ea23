/*
 * Runs the main screen. Two fragments are added to one container once, and switching shows one,
 * hides the other and colours the matching tab text. The middle task tab never switches pages: it
 * opens the task center for a result when the user is logged in, or the login screen otherwise. A
 * 1000 result from the task center brings the home page back. The activity registers itself with
 * ActivityUtils under a fixed key when created and removes itself when destroyed.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.presenter.MainActivityPresenter;
import com.dalronex.blockchain.presentation.presenter.MainActivityPresenterImpl;
import com.dalronex.blockchain.presentation.view.fragments.HomeFragment_;
import com.dalronex.blockchain.presentation.view.fragments.MyFragment_;
import com.dalronex.blockchain.util.ActivityUtils;
import com.dalronex.blockchain.util.UserInfoUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.List;

/**
 * 主界面：首页、我的两页，任务标签打开任务中心
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements MainActivityIview {

    @ViewById(R.id.main_home_tv)
    TextView mHomeTv;

    @ViewById(R.id.main_my_tv)
    TextView mMyTv;

    /**
     * Created in onCreatePresenter, which BaseActivity calls during onCreate.
     */
    private MainActivityPresenter mPresenter;

    /**
     * Index 0 is home and 1 is mine; this order must match the tabs array in selectTab.
     */
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        ActivityUtils.addActivity("MainActivity", this);
    }

    @Override
    public void onCreatePresenter() {
        mPresenter = new MainActivityPresenterImpl(this);
    }

    @AfterViews
    public void initViews() {
        // Both fragments are added at the start, so switching tabs only changes visibility and
        // keeps each fragment's state.
        mFragments = Arrays.asList(HomeFragment_.builder().build(), MyFragment_.builder().build());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            transaction.add(R.id.main_content_fl, fragment);
        }
        transaction.commit();
        // Hides the second fragment and highlights home right after both are added.
        selectTab(0);
    }

    @Click({R.id.main_home_tv, R.id.main_task_tv, R.id.main_my_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.main_home_tv:
                selectTab(0);
                break;
            case R.id.main_task_tv:
                // 任务中心以 from 1 打开，离开后回到当前页
                if (UserInfoUtils.isLogin()) {
                    // Request code 1000 is the one checked in onActivityResult.
                    TaskCenterActivity_.intent(this).from(1).startForResult(1000);
                } else {
                    LoginActivity_.intent(this).start();
                }
                break;
            case R.id.main_my_tv:
                selectTab(1);
                break;
        }
    }

    /**
     * 切换到首页
     */
    public void seleteHome() {
        selectTab(0);
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Runs parallel to mFragments: entry i here is the tab for fragment i.
        TextView[] tabs = {mHomeTv, mMyTv};
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
            // The selected tab gets the first colour and every other tab gets the second.
            tabs[i].setTextColor(i == index ? Color.parseColor("#F9AA33") : Color.parseColor("#8E9AB5"));
        }
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 任务中心的任务 2、17、18 以 1000 返回，回到首页
        if (requestCode == 1000 && resultCode == 1000) {
            // Reached only when both codes are 1000; a back press returns a cancelled result and
            // leaves the current tab.
            seleteHome();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity("MainActivity");
    }
}
