/*
 * Shows the transfer form for the one currency passed in as an extra, and lets a transfer go ahead
 * only once identity verification has passed. On each resume the verification state is read from
 * the cached "iden" preference and drawn at once. A request then fetches it again, and onSuccess
 * and dealData parse the JSON reply, update idStatue and redraw the status views. The transfer
 * button checks that state, a stored payment-password flag, the amount and the address, in that
 * order, before handing the values to InputPasswordActivity_.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.CurrencyBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账
 */
@EActivity(R.layout.activity_transfer_accounts)
public class TransferAccountsActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = TransferAccountsActivity.class.getSimpleName();

    @ViewById(R.id.account_number_tv)
    TextView mAccountNumberTv;
    @ViewById(R.id.cost_tv)
    TextView mCostTv;
    @ViewById(R.id.wallet_address_et)
    EditText mAddressEt;
    @ViewById(R.id.wallet_address_delete_iv)
    RelativeLayout mDeleteRl;
    @ViewById(R.id.transfer_accounts_number_et)
    EditText mAccountNumberEt;

    @ViewById(R.id.id_status_ll)
    LinearLayout mIdStatusLl;

    @ViewById(R.id.authentication_iv)
    ImageView mAuthenticationIv;

    @ViewById(R.id.authentication_tv)
    TextView mAuthenticationTv;

    @ViewById(R.id.authentication_click_tv)
    TextView mAuthenticationClickTv;

    @ViewById(R.id.authentication_line_tv)
    TextView mAuthenticationLineTv;

    @ViewById(R.id.activity_transfer_accounts_title_tv)
    TextView mTitleTv;


    /**
     * Supplies the name, balance (getVitality), miner fee (getMiner), minimum amount (getAccount)
     * and cid used throughout; setViews skips the labels when it is null.
     */
    @Extra
    CurrencyBean bean;

    /**
     * Values follow setIdStatusViews: 0 not verified, 1 under review, 2 verified, 3 rejected; it
     * stays 0 until onResume reads the preference.
     */
    private int idStatue = 0;//认证状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }
    @AfterViews
    public void inintViews(){
        setViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //初始化实名认证状态
        idStatue = PreferencesUtils.getInt(BlockChainApplycation.getApplication(), "iden", 0);
        //根据实名认证状态来确定View的样式
        setIdStatusViews();
        // The cached state drawn just above is what the screen shows until, and unless, this reply
        // arrives and overwrites it.
        requestIdentityStatus();
    }

    /**
     * The stored token is the only parameter; this activity is the callback, so the reply comes
     * back through onSuccess or onFailure.
     */
    private void requestIdentityStatus() {
        Map<String, String> object = new HashMap<>();
        object.put("token", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestIdentityStatus,this);
    }


    /**
     * Only logs, so idStatue and the views keep the cached state from onResume.
     */
    @Override
    public void onFailure(String url, Throwable throwable, int httpResponseCode, String errorString) {
        Log.i(TAG, "onFailure: ---------------"+url);
        Log.i(TAG, "onFailure: ---------------");
    }

    @Override
    public void onLoading(String url, long bytesCount, long fileSize) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object bean) {
        Log.i(TAG, "onSuccess: ------------------"+url.toString());
        Log.i(TAG, "onSuccess: ------------------"+bean.toString());
        try {
            // Replies for any other URL are ignored; a status other than "success", or a missing
            // key that throws JSONException, also leaves the state unchanged.
            if (url.contains("/identity/selectIdentity")){//认证状态
                JSONObject idStatusObject = new JSONObject(bean.toString());
                if ("success".equals(idStatusObject.getString("status"))){
                    JSONObject idStatusData = idStatusObject.getJSONObject("data");
                    //返回的数据解析  认证状态 0没认证 1 认证中 2 已认证 3被拒绝
                    dealData(idStatusData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The "iden" test is a substring search of the whole JSON text; when it finds nothing idStatue
     * keeps its previous value, and the finally block redraws the views in every case, including
     * after getInt throws.
     */
    private void dealData(JSONObject idStatusData) {
        try {
            if (idStatusData.toString().contains("iden")){
                idStatue = idStatusData.getInt("iden");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            setIdStatusViews();
        }
    }

    private void setViews() {
        if (bean != null) {
            mTitleTv.setText(bean.getName() + "转账");
            // For example, a balance of 12.5 shows as "当前余额:12.5", trimmed by formatFloatNumber.
            mAccountNumberTv.setText("当前余额:" + formatFloatNumber(bean.getVitality()));
            mCostTv.setText("矿工费用"+formatFloatNumber(bean.getMiner())+bean.getName()+"/次");
        }

        //钱包地址输入框监听
        mAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button shows while the address has text; INVISIBLE hides it but keeps
                // its space in the layout. afterTextChanged below applies the same rule.
                if (mAddressEt.getText().toString().length() > 0) {
                    mDeleteRl.setVisibility(View.VISIBLE);
                } else {
                    mDeleteRl.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAddressEt.getText().toString().length() > 0) {
                    mDeleteRl.setVisibility(View.VISIBLE);
                } else {
                    mDeleteRl.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Only cases 0 and 2 set the background and icon; cases 1 and 3 change text alone and keep
     * whatever the layout or an earlier call set, and any other value changes nothing.
     */
    private void setIdStatusViews() {
        switch (idStatue) {
            case 0://未认证
                mIdStatusLl.setBackgroundResource(R.drawable.authentication_cicle_bg);
                mAuthenticationIv.setBackgroundResource(R.mipmap.transfer_icon_prompt_no);
                mAuthenticationTv.setText("转账需要进行身份认证");
                mAuthenticationClickTv.setVisibility(View.VISIBLE);
                mAuthenticationClickTv.setText("去认证");
                mAuthenticationLineTv.setVisibility(View.VISIBLE);
                break;
            case 1://认证中
                mAuthenticationTv.setText("请耐心等待,我们会尽快审核的");
                mAuthenticationClickTv.setVisibility(View.GONE);
                mAuthenticationLineTv.setVisibility(View.GONE);
                break;
            case 2://已认证
                mIdStatusLl.setBackgroundResource(R.drawable.authentication_ok_cicle_bg);
                mAuthenticationIv.setBackgroundResource(R.mipmap.transfer_icon_prompt_ok);
                // Case 2 dereferences bean; with a minimum of 10 and a currency named X the text
                // reads "身份认证通过,10X起提".
                mAuthenticationTv.setText("身份认证通过,"+formatFloatNumber(bean.getAccount())+bean.getName() + "起提");
                mAuthenticationClickTv.setVisibility(View.GONE);
                mAuthenticationLineTv.setVisibility(View.GONE);
                break;
            case 3://被拒绝
                mAuthenticationTv.setText("审核失败，请重新认证");
                break;

        }
    }

    @Click({R.id.transfer_accounts_click_tv, R.id.activity_transfer_accounts_back_iv, R.id.wallet_address_delete_iv
            , R.id.go_to_authentication_rl, R.id.authentication_click_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.transfer_accounts_click_tv:
                //判断是否认证成功
                if (idStatue != 2) {
                    ToastUtils.show("实名认证未通过,暂时不能转账", Toast.LENGTH_SHORT);
                    return;
                }
                //判断是否有支付密码
                if ("0".equals(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "password"))){
                    SetPasswordActivity_.intent(this).start();
                    return;
                }

                // The && short-circuits, so an invalid amount shows its toast and the address is
                // not read or checked.
                if (isUsefullNumber() && isUsefullAddress()){
                    // Passes the amount as the raw typed string, together with bean's miner fee
                    // and cid.
                    InputPasswordActivity_.intent(this).address(address).accout(money)
                            .cost(bean.getMiner()).type(bean.getCid()).start();
                }
                break;
            case R.id.activity_transfer_accounts_back_iv:
                finish();
                break;
            case R.id.wallet_address_delete_iv:
                clearAddressContent();
                break;
            case R.id.go_to_authentication_rl:
                // Opens verification only for the not-verified or rejected states; for any other
                // state a tap here does nothing.
                if (idStatue == 0||idStatue == 3){
                    IdentityActivity_.intent(this).start();
                }
                break;
            case R.id.authentication_click_tv:
                // Same states as the entry above, but any other state gets a toast instead of
                // silence.
                if (idStatue != 0 && idStatue != 3) {
                    ToastUtils.show("请勿重复提交审核", Toast.LENGTH_SHORT);
                    return;
                }
                IdentityActivity_.intent(this).start();
                break;
        }
    }

    private void clearAddressContent() {
        mAddressEt.setText("");
    }

    /**
     * Filled in as a side effect by the two validators and read by click when it starts
     * InputPasswordActivity_.
     */
    private String address = "";
    private String money = "";
    //判断钱包地址
    private boolean isUsefullAddress() {

        boolean b = false;
        address = mAddressEt.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show("钱包地址不能为空", Toast.LENGTH_SHORT);
        } else {
            b = true;
        }
        return b;
    }

    //判断转账金额
    private boolean isUsefullNumber() {

        boolean b = false;
        money = mAccountNumberEt.getText().toString();
        // A lone "." is rejected before parseDouble is reached; after that the amount must lie
        // between the minimum and the balance, both inclusive. With a balance of 5 and a minimum
        // of 1, "5" passes, "6" gives 余额不足 and "0.5" gives 不满足起提标准.
        if (TextUtils.isEmpty(money) || ".".equals(money)) {
            ToastUtils.show("转账数量不能为空", Toast.LENGTH_SHORT);
        } else if (Double.parseDouble(money) > bean.getVitality()){
            ToastUtils.show("余额不足", Toast.LENGTH_SHORT);
        }else if (Double.parseDouble(money) < bean.getAccount()){
            ToastUtils.show("不满足起提标准", Toast.LENGTH_SHORT);
        }else {
            b = true;
        }
        return b;
    }

    @Override
    protected void setStatusBar() {
        //针对5.0和6.0的状态栏设置
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4和5.0之间
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0设置状态栏字体为黑色
            // This call replaces the visibility flags set above, so on API 23+ LAYOUT_STABLE is
            // dropped and only light-status-bar and fullscreen layout remain.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * Zero gives "0.00"; any other value is rounded to ten decimals, and trailing zeros and then a
     * trailing point are stripped: 12.5 becomes "12.5000000000" and then "12.5", while 3.0 becomes
     * "3.0000000000", then "3." and finally "3".
     */
    public  String formatFloatNumber(double value) {
        String str = "0.00";
        if(value != 0.0){
            DecimalFormat df = new DecimalFormat("########0.0000000000");
            str = df.format(value);
            while(str.endsWith("0")){
                int index = str.length()-1;
                str = str.substring(0, index);
            }
            if(str.endsWith(".")){
                int index = str.length()-1;
                str = str.substring(0, index);
            }
        }
        return str;
    }
}
