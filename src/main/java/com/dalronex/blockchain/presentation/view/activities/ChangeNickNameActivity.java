/*
 * Lets the user edit a nickname, prefilled from the "username" preference, and hands the result
 * back to the caller instead of saving it. Submit rejects empty text; otherwise it returns the
 * text in the "name" extra with result code 1001 and closes. A watcher shows the clear icon only
 * while the field holds text.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_nick_name)
public class ChangeNickNameActivity extends BaseActivity {
    @ViewById(R.id.change_nick_name_et)
    EditText mChangeNickNameEt;
    @ViewById(R.id.delete_iv)
    ImageView mDeleteIv;

    String name;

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
        MobclickAgent.onPageStart("修改昵称");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改昵称");
        MobclickAgent.onPause(this);
    }

    /**
     * The watcher is attached before setText, so prefilling a stored name also makes the clear
     * icon visible; an empty stored name leaves it INVISIBLE.
     */
    @AfterViews
    public void initViews() {
        name = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "username", "");
        mChangeNickNameEt.addTextChangedListener(new MyTextWatcher());
        mChangeNickNameEt.setText(name);
    }

    @Click({R.id.change_nick_name_back_iv, R.id.change_nick_name_submit_tv, R.id.delete_iv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.change_nick_name_back_iv:
                finish();
                break;
            case R.id.change_nick_name_submit_tv:
                saveNickName();
                break;
            case R.id.delete_iv:
                clearContent();
                break;
        }
    }

    /**
     * setText fires the watcher, which sets INVISIBLE; the next line then makes the icon GONE.
     */
    private void clearContent() {
        mChangeNickNameEt.setText("");
        mDeleteIv.setVisibility(View.GONE);
    }

    /**
     * Only empty text is rejected; whitespace-only text passes, since TextUtils.isEmpty checks
     * length alone. Nothing is written to preferences here, so the caller must read result code
     * 1001 and the "name" extra.
     */
    private void saveNickName() {
        String nickName = mChangeNickNameEt.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent=new Intent();
            intent.putExtra("name",nickName);
            setResult(1001,intent);
            finish();
        }
    }

    /**
     * Reads the field itself rather than the callback arguments and applies the same visibility
     * rule in both change callbacks.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mChangeNickNameEt.getText().toString().length() > 0) {
                mDeleteIv.setVisibility(View.VISIBLE);
            } else {
                mDeleteIv.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mChangeNickNameEt.getText().toString().length() > 0) {
                mDeleteIv.setVisibility(View.VISIBLE);
            } else {
                mDeleteIv.setVisibility(View.INVISIBLE);
            }


        }
    }
}
