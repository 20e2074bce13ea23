/*
 * Shows the screen after a transfer, with two exits. Back closes only this screen. Home starts
 * MainActivity_ and, when ActivityUtils returns a live MainActivity, switches it to its home tab.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.os.Bundle;
import android.view.View;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.util.ActivityUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 *  转账成功
 */
@EActivity(R.layout.activity_transfer_success)
public class TransferSuccessActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }


    @Click({R.id.back_iv,R.id.go_home_tv})
    public void click(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.go_home_tv:
                MainActivity_.intent(this).start();
                // A MainActivity that is gone (null here) opens on the home tab anyway.
                MainActivity mainActivity = (MainActivity) ActivityUtils.getAcitvity("MainActivity");
                if (mainActivity != null) {
                    mainActivity.seleteHome();
                }
                break;
        }
    }




}
