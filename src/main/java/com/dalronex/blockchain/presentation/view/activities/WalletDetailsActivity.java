/*
 * Lists the income history of one currency, page by page, under a header with the currency name,
 * amount and value, plus a transfer button. Intent extras supply the header texts, a type that is
 * sent as "cid", and the CurrencyBean used for transfers. Paging state is currentPageNumber and
 * sumPageNumber, shared by the load-more listener, onSuccess and onFailure. Each page's JSON goes
 * through dealResultObject into the accumulated resultList. dealEveryDayIncome then gives each row
 * its day's total, and the whole list is handed to the adapter. A scroll listener keeps a sticky
 * date header in step with the top row, and transfers require a stored phone number.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.CurrencyBean;
import com.dalronex.blockchain.presentation.model.IncomeDetailsBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.adapters.IncomeDetailsAdapter;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_wallet_details)
public class WalletDetailsActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = WalletDetailsActivity.class.getSimpleName();

    @ViewById(R.id.recycle)
    XRecyclerView recyclerView;

    private IncomeDetailsAdapter adapter;
    @Extra
    String title;
    @Extra
    String value;
    @Extra
    String rmb;

    /**
     * Sent to the server as the "cid" of each request; the value 8 also hides the RMB figure and
     * the transfer button.
     */
    @Extra
    int type;
    @Extra
    CurrencyBean bean;

    /**
     * Created lazily on the first transfer tap without a phone number, then reused on every later
     * tap.
     */
    private  PopupWindow mPopupWindow;
    private View mWindowView;
    @ViewById(R.id.wallet_details_name_tv)
    TextView mTitleTv;

    @ViewById(R.id.wallet_details_value_tv)
    TextView mValueTv;

    @ViewById(R.id.wallet_details_value_rmb_tv)
    TextView mValueRmbTv;

    @ViewById(R.id.transfer_accounts_tv)
    TextView mTransferAccountsTv;

    @ViewById(R.id.ervry_day_tv)
    TextView mEveryAllIncomTv;
    @ViewById(R.id.date_tv)
    TextView mDateTv;

    @ViewById(R.id.tv_sticky_header_rl)
    RelativeLayout tvStickyHeaderView;

    private String userId = "";
    /**
     * Total page count reported by the server. It starts at 1, so load more does nothing until a
     * reply with "totalpage" arrives.
     */
    private int sumPageNumber = 1;
    /**
     * Page requested most recently: refresh resets it to 1, load more raises it, and a failed page
     * lowers it again.
     */
    private int currentPageNumber = 1;

    /**
     * Rows of every page loaded so far. Page 1 replaces the contents; later pages append to them.
     */
    ArrayList<IncomeDetailsBean> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar();
        // The user id must be read before the first request, because requestWalletDetails sends
        // this field.
        userId = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id", "");

        requestWalletDetails(currentPageNumber);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("钱包明细");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("钱包明细");
        MobclickAgent.onPause(this);
    }

    /**
     * When type is not 8, bean must be non-null, since its status is read here. A status of 0
     * gives the transfer button a disabled background and a notice text, but it stays clickable.
     */
    private void initUserInfo() {
        mValueTv.setText(value);
        if(type ==8){
            // INVISIBLE keeps the RMB line's space in the layout, while GONE removes the transfer
            // button entirely.
            mValueRmbTv.setVisibility(View.INVISIBLE);
            mTransferAccountsTv.setVisibility(View.GONE);
        }else {
            if(bean.getStatus() ==0){
                mTransferAccountsTv.setBackgroundResource(R.drawable.transfer_accounts_disable_cicle_bg);
                mTransferAccountsTv.setText("当前币种暂未开放转账功能");
            }
        }
        mValueRmbTv.setText(rmb);
        mTitleTv.setText(title);
    }
    @Override
    public void onCreatePresenter() {

    }


    @AfterViews
    public void initView() {
        initUserInfo();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IncomeDetailsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes dealResultObject clear resultList, so a refresh
                // replaces the list instead of appending to it.
                currentPageNumber = 1;
                requestWalletDetails(currentPageNumber);
            }

            @Override
            public void onLoadMore() {
                // Example: with sumPageNumber 3, pages 2 and 3 are requested, and a third pull
                // shows the no-more-data toast. loadMoreComplete is then needed, because no
                // request will end the footer.
                if(currentPageNumber<sumPageNumber){
                    currentPageNumber++;
                    requestWalletDetails(currentPageNumber);
                }else {
                    ToastUtils.show("没有更多数据", Toast.LENGTH_SHORT);
                    recyclerView.loadMoreComplete();
                }
            }
        });
        recyclerView.setRefreshProgressStyle(22);

        initListener();

        // Placeholder header values shown until the first scroll reads real ones from a row.
        mEveryAllIncomTv.setText("0.0");
        mDateTv.setText("01-01");
    }

    @Click({R.id.wallet_details_back_iv,R.id.transfer_accounts_tv})
    public void click(View view) {
        // The two checks are independent ifs; each click matches at most one id.
        if(view.getId() == R.id.wallet_details_back_iv){
            finish();
        }
        if(view.getId() ==R.id.transfer_accounts_tv){
            //首先判断是否绑定了手机号,没有绑定，弹出提示框，提示绑定手机号，绑定跳转绑定界面，取消关闭弹窗
            if(TextUtils.isEmpty(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "phone"))){
                //没有绑定手机号
                showBindPhoneWindow();
            }else{
                // With no bean, a tap does nothing. A status of 0 shows the same notice the button
                // already displays; any other status opens the transfer screen with this bean.
                if(bean!=null){
                    if(bean.getStatus() == 0){
                        ToastUtils.show("当前币种暂未开放转账功能", Toast.LENGTH_SHORT);
                    }else {
                        TransferAccountsActivity_.intent(this).bean(bean).start();
                    }
                }
            }
        }
    }

    // Sticky day header: shows the date and day total of the top item and is pushed up by the next day's item
    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with dy 0 after a layout pass, so the header
                // is hidden whenever the list has not actually scrolled.
                if (dy == 0) {
                    tvStickyHeaderView.setVisibility(View.GONE);
                } else {
                    tvStickyHeaderView.setVisibility(View.VISIBLE);
                }

                Log.i(TAG, "onScrolled: --------dy-----------"+dy);
                // The row at the top-left corner supplies the header text. Its content description
                // is expected to be comma-separated, with the date first and the day total second.
                View stickview = recyclerView.findChildViewUnder(0, 0);
                if (stickview != null && stickview.getContentDescription() != null) {
                    mEveryAllIncomTv.setText(dealAdapterString(1,stickview.getContentDescription().toString()));
                    mDateTv.setText(dealAdapterString(0,stickview.getContentDescription().toString()));
                }

                // Probes one pixel below the header to find the row that may overlap it; the
                // integer tag set on that row picks the behaviour.
                View transInfoView = recyclerView.findChildViewUnder(0, tvStickyHeaderView.getHeight() + 1);
                if (transInfoView != null && transInfoView.getTag() != null) {
                    int transViewStatus = (int) transInfoView.getTag();
                    int top = transInfoView.getTop();
                    if (transViewStatus == 2) {
                        if (top > 0) {
                            // Example: with a 40-pixel header and the row's top at 25, the header
                            // moves to -15, so it is pushed up by the overlap.
                            int dealtY = top - tvStickyHeaderView.getMeasuredHeight();
                            tvStickyHeaderView.setTranslationY(dealtY);
                        } else {
                            tvStickyHeaderView.setTranslationY(0);
                        }
                    } else if (transViewStatus == 3) {
                        tvStickyHeaderView.setTranslationY(0);
                    }
                }
            }
        });
    }


    /**
     * Returns the i-th comma-separated part, for example index 1 of "05-12,3.5" is "3.5". A string
     * with fewer parts throws ArrayIndexOutOfBoundsException.
     */
    private String dealAdapterString(int i, String content){
        String[] data = content.split(",");

        return data[i];
    }
    private void requestWalletDetails(int pageNum) {
        Map<String, String> object = new HashMap<>();
        object.put("userid", userId);
        // The type extra goes out as the currency id, and page numbers are sent as decimal
        // strings.
        object.put("cid", type + "");
        object.put("pageNum", pageNum + "");
        RequestApiData.getInstance().reques(object, HttpServerConfig.walletDetails, this);

    }


    @Override
    public void onFailure(String url, Throwable error, int statusCode, String message) {
        Log.i(TAG, "onFailure: ---------" + url);
        //加载失败的页下次重新加载
        if (currentPageNumber > 1) {
            // Stepping back makes the next load more ask for the same page again. For example, a
            // failed page 2 sets the counter to 1, and the next pull requests 2 again.
            currentPageNumber--;
        }

        // Both spinners are ended because the failed request may have come from either a refresh
        // or a load more.
        recyclerView.loadMoreComplete();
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
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();

        Log.i(TAG, "onSuccess: ---------------" + url);
        Log.i(TAG, "onSuccess: ---------------" + obj);
        String result = obj.toString();
        try {
            JSONObject resultObject = new JSONObject(result);
            if ("success".equals(resultObject.getString("status"))) {

                // Only the wallet list endpoint is handled. The adapter receives the whole
                // accumulated list, regrouped, not just the new page.
                if (url.contains("wallet/walletlist")) {
                    ArrayList<IncomeDetailsBean> arrayList = dealResultObject(resultObject.getString("data"));
                    adapter.setDatas(false, dealEveryDayIncome(arrayList));
                }

            } else {
                ToastUtils.show(resultObject.getString("message"), Toast.LENGTH_SHORT);
                // A non-success status rolls back the page in the same way as onFailure, so the
                // page can be requested again.
                if (currentPageNumber > 1) {
                    currentPageNumber--;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // Copies the list, giving every entry the income total of its day (date_1)
    private ArrayList<IncomeDetailsBean> dealEveryDayIncome(ArrayList<IncomeDetailsBean> list) {
        ArrayList<IncomeDetailsBean> beans = new ArrayList<>();
        int startPositon = 0;
        double oneDayIncome = 0.0;
        // Totals runs of consecutive entries with the same date_1, so entries of one day must be
        // adjacent. A run is written out when the date changes or when the list ends. Example: A
        // 1.0, A 2.0, B 0.5 gives day totals 3.0, 3.0 and 0.5. An empty list returns an empty
        // list.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                oneDayIncome = oneDayIncome + list.get(i).getAveryshare();
                // A one-element list never reaches the else branch, so it is written out here with
                // its own share as the day total.
                if (list.size() == 1) {
                    IncomeDetailsBean bean = new IncomeDetailsBean();
                    IncomeDetailsBean bean1 = list.get(0);
                    bean.setDate_1(bean1.getDate_1());
                    bean.setDate(bean1.getDate());
                    bean.setTypename(bean1.getTypename());
                    bean.setName(bean1.getName());
                    bean.setAveryshare(bean1.getAveryshare());
                    bean.setErvryIncome(oneDayIncome);
                    beans.add(bean);
                }
            } else {
                if (list.get(i).getDate_1().equals(list.get(i - 1).getDate_1())) {
                    oneDayIncome = oneDayIncome + list.get(i).getAveryshare();
                    // At the last index, the open run, including this entry, is flushed, because
                    // no later date change will trigger it.
                    if (i == list.size() - 1) {
                        for (int j = startPositon; j <= i; j++) {
                            IncomeDetailsBean bean = new IncomeDetailsBean();
                            IncomeDetailsBean bean1 = list.get(j);
                            bean.setDate_1(bean1.getDate_1());
                            bean.setDate(bean1.getDate());
                            bean.setTypename(bean1.getTypename());
                            bean.setName(bean1.getName());
                            bean.setAveryshare(bean1.getAveryshare());
                            bean.setErvryIncome(oneDayIncome);
                            beans.add(bean);
                        }
                    }
                } else {
                    // A date change flushes the previous run, from startPositon up to but not
                    // including i, with the total built so far.
                    for (int j = startPositon; j < i; j++) {
                        IncomeDetailsBean bean = new IncomeDetailsBean();
                        IncomeDetailsBean bean1 = list.get(j);
                        bean.setDate_1(bean1.getDate_1());
                        bean.setDate(bean1.getDate());
                        bean.setTypename(bean1.getTypename());
                        bean.setName(bean1.getName());
                        bean.setAveryshare(bean1.getAveryshare());
                        bean.setErvryIncome(oneDayIncome);
                        beans.add(bean);
                    }
                    // When the changed entry is also the last one, it forms a run of its own, and
                    // its total is just its share.
                    if (i == list.size() - 1) {
                        IncomeDetailsBean bean = new IncomeDetailsBean();
                        IncomeDetailsBean bean1 = list.get(i);
                        bean.setDate_1(bean1.getDate_1());
                        bean.setDate(bean1.getDate());
                        bean.setTypename(bean1.getTypename());
                        bean.setName(bean1.getName());
                        bean.setAveryshare(bean1.getAveryshare());
                        bean.setErvryIncome(bean1.getAveryshare());
                        beans.add(bean);
                    }
                    // Starts the new run at i with this entry's share as its opening total.
                    oneDayIncome = list.get(i).getAveryshare();
                    startPositon = i;

                }
            }
        }
        Log.i(TAG, "onSuccess: ----toString------" + beans.toString());
        return beans;
    }

    private ArrayList<IncomeDetailsBean> dealResultObject(String data) {
        ArrayList<IncomeDetailsBean> arrayList = new ArrayList<>();

        try {
            JSONObject dataObject = new JSONObject(data);
            // Updates the page count that onLoadMore checks whenever the key occurs in the reply
            // text.
            if (data.contains("totalpage")) {
                sumPageNumber = dataObject.getInt("totalpage");
            }
            if (data.contains("walletList")) {
                JSONArray walletList = dataObject.getJSONArray("walletList");
                for (int i = 0; i < walletList.length(); i++) {
                    IncomeDetailsBean bean = new IncomeDetailsBean();
                    String beanString = walletList.getString(i);
                    JSONObject jsonObject = walletList.getJSONObject(i);
                    // The epoch-millisecond date becomes a time of day for display and a month-day
                    // key that dealEveryDayIncome groups on. Both use the device's default time
                    // zone.
                    if (beanString.contains("date")) {

                        bean.setDate(dealTime(jsonObject.getLong("date")));
                        bean.setDate_1(dealTime1(jsonObject.getLong("date")));

                    }
                    if (beanString.contains("name")) {
                        bean.setName(jsonObject.getString("name"));
                    }
                    if (beanString.contains("averyshare")) {
                        bean.setAveryshare(jsonObject.getDouble("averyshare"));
                    }
                    if (beanString.contains("typename")) {
                        bean.setTypename(jsonObject.getString("typename"));
                    }

                    arrayList.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the shared field itself, not a copy. On a JSONException, the entries parsed
        // before the error are still merged in.
        if (currentPageNumber == 1) {
            resultList.clear();
            resultList.addAll(arrayList);
        } else {
            resultList.addAll(arrayList);
        }
        return resultList;
    }

    /**
     * Same window setup as the wallet list: transparent or translucent status bar, and on
     * Marshmallow and up the flags are replaced so the icons turn dark.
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
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * Formats the epoch milliseconds as 24-hour "HH:mm".
     */
    private String dealTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
        return sd.format(date);
    }
    /**
     * Formats the epoch milliseconds as "MM-dd". Equal strings put two entries in the same day
     * group, whatever their year.
     */
    private String dealTime1(long time) {
        Date date = new Date(time);
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd");
        return sd.format(date);
    }

    private void showBindPhoneWindow() {
        WindowManager manger = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (mPopupWindow == null) {
            // The popup takes 75 % of the screen width and wraps its height. It is built only
            // once, so any later width change is not picked up.
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.75);

            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setWidth(width);
            // Outside-touchable, focusable and with a background set, the popup closes on a tap
            // outside it or on back, and the dismiss listener then restores full opacity.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (mWindowView == null) {
                mWindowView = getLayoutInflater().inflate(R.layout.transfer_bindphone_dialog, null);
            }
            mPopupWindow.setContentView(mWindowView);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });

            mWindowView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the phone-binding screen and then closes the popup, so the dimmed
                    // window is restored.
                    BindPhoneNumberActivity_.intent(WalletDetailsActivity.this).start();
                    mPopupWindow.dismiss();
                }
            });
            mWindowView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
        // Dims the activity to half opacity behind the popup; the dismiss listener sets it back to
        // 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
