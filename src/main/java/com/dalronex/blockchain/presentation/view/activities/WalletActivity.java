/*
 * Shows the signed-in user's wallet: a pull-to-refresh list of currencies with a total-income
 * figure above it. requestWallet posts the stored user id, and the activity receives the result
 * through its NewHttpResponeCallBack methods. onSuccess parses the JSON reply with dealData into
 * CurrencyBean rows for WalletAdapter. dealData also writes the total to mAllIncometV as a side
 * effect. A refresh gesture repeats the same request; there is no paging, because loading more is
 * turned off.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.CurrencyBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.adapters.WalletAdapter;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.StatusColorUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity implements NewHttpResponeCallBack {
    public static final String TAG = WalletActivity.class.getSimpleName();

    private WalletAdapter adapter;
    private ArrayList<CurrencyBean> walletList = new ArrayList<>();


    @ViewById(R.id.recycle)
    XRecyclerView recyclerView;

    @ViewById(R.id.all_incomes_tv)
    TextView mAllIncometV;
    /**
     * The status bar is set up here, before the annotated views are injected, because it changes
     * only window flags and needs no views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusColorUtils.processFlyMe(false, this);
        setStatusBar();
    }

    /**
     * Runs once the injected views exist. onSuccess writes to adapter, which initRecyclerView
     * creates, so the reply must be handled after this method has finished.
     */
    @AfterViews
    public void initViews() {
        requestWallet();

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletAdapter(this);
        recyclerView.setAdapter(adapter);
        // The wallet arrives as a single response, so the load-more footer is turned off and
        // onLoadMore stays empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling down re-sends the whole request; onSuccess or onFailure then ends the
                // refresh spinner.
                requestWallet();

            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setRefreshProgressStyle(22);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing in the analytics agent is paired with onPause, which ends the page under the
        // same label.
        MobclickAgent.onPageStart("我的钱包");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的钱包");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreatePresenter() {

    }

    /**
     * Only the back arrow is bound, so the switch has a single case that closes the screen.
     */
    @Click(R.id.wallet_back_iv)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.wallet_back_iv:
                finish();
                break;
        }
    }

    private void requestWallet(){
        // An empty user id is sent as is when none is stored; the request is not skipped.
        String userId = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id", "");
        Map<String, String> object = new HashMap<>();
        object.put("userid",userId);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestWallet , this);
    }
    @Override
    public void onFailure(String url, Throwable error, int statusCode, String message) {
        Log.i(TAG, "onFailure: -------钱包信息请求数据失败");

        // Ends the pull-to-refresh animation so a failed request does not leave the spinner
        // running.
        recyclerView.refreshComplete();

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object obj) {
        // Ends the spinner first, so it stops whatever the reply contains, even when parsing later
        // fails.
        recyclerView.refreshComplete();

        Log.i(TAG, "onSuccess: ---------" + url);
        Log.i(TAG, "onSuccess: ---------" + obj);
        String result = obj.toString();
        try {
            // Only the wallet endpoint's reply is handled; a reply for any other URL is logged and
            // ignored.
            if(url.contains("vitality/uservitality")){
                JSONObject resultObject = new JSONObject(result);
                // A status other than "success" shows the server's message as a toast. A reply
                // missing "status" throws JSONException, which is only printed.
                if ("success".equals(resultObject.getString("status"))) {
                    ArrayList<CurrencyBean> list = dealData(resultObject.getString("data"));
                    adapter.setDatas(true, list);
                }else {
                    ToastUtils.show(resultObject.getString("message"), Toast.LENGTH_SHORT);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always gives two decimals with no grouping and at least one integer digit, for example 0.5
     * gives "0.50" and 12.3456 gives "12.35".
     */
    private String getTwoDecimal(double num) {
        DecimalFormat dFormat = new DecimalFormat("#0.00");

        return dFormat.format(num);
    }
    /**
     * Parses the "data" string into beans and updates the total-income label along the way. A
     * JSONException stops parsing, but the beans added before it are still returned.
     */
    private ArrayList<CurrencyBean> dealData(String data){
        ArrayList<CurrencyBean> list = new ArrayList<>();
        try {
            JSONObject dataObject = new JSONObject(data);
            // A key is read only when its name appears in the raw JSON text; an object without
            // "sumPrice" leaves the label unchanged.
            if(data.contains("sumPrice")){
                mAllIncometV.setText(getTwoDecimal(dataObject.getDouble("sumPrice")));
            }
            if(data.contains("vitality")){
                JSONArray jsonArray = dataObject.getJSONArray("vitality");
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject beanObject = jsonArray.getJSONObject(i);
                    String beanString = beanObject.toString();
                    CurrencyBean bean = new CurrencyBean();
                    // Each field is set only when its key name occurs in that object's text.
                    // Fields that do not occur keep the defaults of a new CurrencyBean.
                    if(beanString.contains("cid")){
                        bean.setCid(beanObject.getInt("cid"));
                    }
                    if(beanString.contains("name")){
                        bean.setName(beanObject.getString("name"));
                    }
                    if(beanString.contains("vitality")){
                        bean.setVitality(beanObject.getDouble("vitality"));
                    }
                    if(beanString.contains("oneprice")){
                        bean.setOneprice(beanObject.getDouble("oneprice"));
                    }
                    if(beanString.contains("img")){
                        bean.setImg(beanObject.getString("img"));
                    }
                    if(beanString.contains("status")){
                        bean.setStatus(beanObject.getInt("status"));
                    }
                    if(beanString.contains("miner")){
                        bean.setMiner(beanObject.getDouble("miner"));
                    }
                    if(beanString.contains("account")){
                        bean.setAccount(beanObject.getDouble("account"));
                    }
                    // Every array element yields one bean, even when none of the keys matched.
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * From Lollipop up, the layout extends under a transparent status bar; on KitKat, the
     * translucent-status flag is OR-ed into the existing window flags.
     */
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // From Marshmallow up, this call replaces the earlier flags. LAYOUT_STABLE is dropped and
        // LIGHT_STATUS_BAR is added, so the status bar icons are drawn dark.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


}
