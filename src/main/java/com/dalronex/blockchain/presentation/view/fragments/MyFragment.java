/*
 * Backs the account screen. Once AndroidAnnotations injects the views, it sets up pull-to-refresh
 * and requests the banner list. Each onResume redraws cached user info from preferences, then
 * requests sign-in state, user info, wallet total and identity status. Every request passes this
 * fragment as its callback, so onSuccess tells replies apart by substrings of the URL and hands
 * each body to a parser that updates views or preferences. The identity reply sets canClik, which
 * the real-name row reads before opening the identity screen. The sign reply sets isSign, which
 * chooses the sign badge's look.
 */
package com.dalronex.blockchain.presentation.view.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.HomeBannerBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.activities.BindPhoneNumberActivity_;
import com.dalronex.blockchain.presentation.view.activities.FeedbackActivity_;
import com.dalronex.blockchain.presentation.view.activities.IdentityActivity_;
import com.dalronex.blockchain.presentation.view.activities.LoginActivity_;
import com.dalronex.blockchain.presentation.view.activities.MyStudentActivity_;
import com.dalronex.blockchain.presentation.view.activities.SettingActivity_;
import com.dalronex.blockchain.presentation.view.activities.TaskCenterActivity_;
import com.dalronex.blockchain.presentation.view.activities.UserInfoActivity_;
import com.dalronex.blockchain.presentation.view.activities.WalletActivity_;
import com.dalronex.blockchain.presentation.view.adapters.MyBannerAdapter;
import com.dalronex.blockchain.presentation.view.widgets.GlideRoundTransform;
import com.dalronex.blockchain.presentation.view.widgets.MyTransformer;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshBase;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;
import com.dalronex.blockchain.presentation.view.widgets.self.AutoPlayViewPager;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.dalronex.blockchain.util.UserInfoUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_my)
public class MyFragment extends Fragment implements NewHttpResponeCallBack {
    public static final String TAG = MyFragment.class.getSimpleName();

    /**
     * Auto-plays banners; onResume starts it and onPause stops it.
     */
    @ViewById(R.id.my_view_pager)
    AutoPlayViewPager mViewPager;

    @ViewById(R.id.id_status_tv)
    TextView mIdStatusTv;

    @ViewById(R.id.look_user_info_tv)
    TextView mLookUserInfoTv;

    @ViewById(R.id.my_name_tv)
    TextView mUserNameTv;

    @ViewById(R.id.my_head_iv)
    ImageView mHeadIv;

    /**
     * Its spinner is cleared by stopRefresh as soon as any reply or failure arrives.
     */
    @ViewById(R.id.publl_scrollView)
    PullToRefreshScrollView mScrollView;

    /**
     * Shown only when a username is cached; its background swaps between the signed and unsigned
     * drawables.
     */
    @ViewById(R.id.my_sign_in_part_rl)
    RelativeLayout mSignRl;

    /**
     * Holds either the logged-out prompt from setUserInfo or the formatted sumPrice from the
     * wallet reply, whichever was written last.
     */
    @ViewById(R.id.my_wallet_all_tv)
    TextView mMyWalletAllTv;

    @ViewById(R.id.my_sign_today)
    TextView mSignTv;

    /**
     * Built on the first showBindPhoneWindow call and reused on every later one.
     */
    private PopupWindow mPopupWindow;

    private View mWindowView;

    /**
     * Stays false until a sign reply arrives whose bei is nonzero.
     */
    private boolean isSign = false;

    /**
     * Gates the identity screen. Identity statuses 0 and 3 set it true, and 1 and 2 set it false.
     * Any other status leaves it unchanged, so it starts false.
     */
    private boolean canClik = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Runs once after injection. The banner request needs no login, so it starts here; the
     * login-bound requests run from onResume.
     */
    @AfterViews
    public void initViews() {
        setScrollView();
        requestBannerData();
    }


    private void setScrollView() {
        // Only a pull from the top triggers a refresh, which is why onPullUpToRefresh does
        // nothing.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull fires four independent requests. The first reply or failure to come back
                // ends the spinner, even though the other three may still be pending.
                requestSignDays();
                requestWallet();
                requestBannerData();
                requestUserInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }


    /**
     * Each banner reply builds a fresh adapter and replaces the previous one instead of updating
     * it.
     */
    private void setViewPager(ArrayList<HomeBannerBean> beans) {
        MyBannerAdapter bannerAdapter = new MyBannerAdapter(getActivity());
        bannerAdapter.update(beans);
        mViewPager.setAdapter(bannerAdapter);
        //两边预留25px
        mViewPager.setPageMargin(25);
        //设置缩放效果
        mViewPager.setPageTransformer(false, new MyTransformer());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Scrolling direction and starting index; what page 200 shows depends on MyBannerAdapter.
        mViewPager.setDirection(AutoPlayViewPager.Direction.LEFT);
        mViewPager.setCurrentItem(200);
        //设置轮播时间
        mViewPager.setShowTime(7000);
    }


    /**
     * Reads only cached preferences and makes no request. It runs from onResume and again after a
     * user-info reply has saved new data.
     */
    private void setUserInfo() {
        String name = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "username", "");
        if (!TextUtils.isEmpty(name)) {

            mUserNameTv.setText(name);
            mSignRl.setVisibility(View.VISIBLE);
            mLookUserInfoTv.setText(R.string.look_user_info);
        } else {
            // With no cached username, the sign area is hidden and the wallet line is overwritten
            // with the logged-out prompt.
            mUserNameTv.setText(R.string.no_login);
            mMyWalletAllTv.setText("3600体能值待领取");
            mSignRl.setVisibility(View.GONE);
            mLookUserInfoTv.setText("登录后获取更多体能值");

        }

        String headUrl = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "headurl", "");

        if (!TextUtils.isEmpty(headUrl)) {
            // The signature is built from the current Date, so Glide gets a new cache key on each
            // call and fetches the avatar again rather than reusing a cached copy.
            Glide.with(getActivity()).load(headUrl)
                    .placeholder(R.mipmap.head_default)
                    .error(R.mipmap.head_default)
                    .signature(new StringSignature(String.valueOf(new Date())))
                    .centerCrop()
                    .transform(new GlideRoundTransform(getActivity(), 5))
                    .into(mHeadIv);
        } else {
            mHeadIv.setImageResource(R.mipmap.head_default);
        }

    }

    private void stopRefresh() {
        // The isRefreshing check keeps replies to onResume requests, which arrive while no pull is
        // active, from touching the refresh state.
        if (mScrollView != null && mScrollView.isRefreshing()) {
            mScrollView.onRefreshComplete();
        }
    }

    /**
     * Most rows open the login screen when the user is not logged in. The wallet and settings rows
     * open without that check. The sign area and the task-center row both open the task center
     * with request code 1000.
     */
    @Click({R.id.my_sign_in_part_rl, R.id.my_user_info_rl, R.id.my_my_wallet_rl, R.id.my_find_student_rl, R.id.my_feedback_rl, R.id.my_task_center_rl, R.id.my_setting, R.id.real_name_rl})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.my_sign_in_part_rl:
                if (UserInfoUtils.isLogin()) {
                    TaskCenterActivity_.intent(getActivity()).startForResult(1000);

                } else {
                    LoginActivity_.intent(getActivity()).start();
                }
                return;
            case R.id.my_user_info_rl:
                if (UserInfoUtils.isLogin()) {
                    UserInfoActivity_.intent(getActivity()).start();
                } else {
                    LoginActivity_.intent(getActivity()).start();
                }
                return;
            case R.id.my_my_wallet_rl:
                WalletActivity_.intent(getActivity()).start();
                return;
            case R.id.my_find_student_rl:
                if (UserInfoUtils.isLogin()) {
                    MyStudentActivity_.intent(getActivity()).start();
                } else {
                    LoginActivity_.intent(getActivity()).start();
                }
                return;
            case R.id.my_task_center_rl:
                if (UserInfoUtils.isLogin()) {
                    TaskCenterActivity_.intent(getActivity()).startForResult(1000);
                } else {
                    LoginActivity_.intent(getActivity()).start();
                }
                return;
            case R.id.real_name_rl:

                // This row checks for a cached phone number, not for login. With no phone it shows
                // the bind-phone popup. With a phone it opens identity only while canClik is true,
                // so a tap does nothing while the status is 1 or 2.
                if (TextUtils.isEmpty(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "phone"))) {
                    showBindPhoneWindow();
                } else if (canClik) {
                    IdentityActivity_.intent(this).start();
                }
                return;
            case R.id.my_feedback_rl:
                if (UserInfoUtils.isLogin()) {
                    FeedbackActivity_.intent(getActivity()).start();
                } else {
                    LoginActivity_.intent(getActivity()).start();
                }
                return;
            case R.id.my_setting:
                SettingActivity_.intent(getActivity()).start();
                return;

        }

    }


    /**
     * Unlike the other requests it runs without a guard and sends the cached token as it is; the
     * reply goes to dealData(JSONObject).
     */
    private void requestIdentityStatus() {
        Map<String, String> object = new HashMap<>();
        object.put("token", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestIdentityStatus, this);
    }


    /**
     * Fires only when a token is cached; the request adds no parameters of its own.
     */
    private void requestSignDays() {
        String token = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token", "");
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> object = new HashMap<>();
            RequestApiData.getInstance().reques(object, HttpServerConfig.requestSignDays, this);
        }
    }


    /**
     * The wallet total is keyed by the cached user_id; the reply goes to dealData(String).
     */
    private void requestWallet() {
        String userId = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id", "");
        if (!TextUtils.isEmpty(userId)) {
            Map<String, String> object = new HashMap<>();
            object.put("userid", userId);
            RequestApiData.getInstance().reques(object, HttpServerConfig.requestWallet, this);
        }

    }

    /**
     * The reply is saved through UserInfoUtils and then redrawn by setUserInfo.
     */
    private void requestUserInfo() {
        if (!TextUtils.isEmpty(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"))) {
            Map<String, String> object = new HashMap<>();
            object.put("token", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
            RequestApiData.getInstance().reques(object, HttpServerConfig.getUserInfo, this);
        }
    }


    /**
     * Asks for banner type "2"; the reply is parsed by dealBannerData.
     */
    private void requestBannerData() {
        Map<String, String> object = new HashMap<>();
        object.put("btype", "2");
        RequestApiData.getInstance().reques(object, HttpServerConfig.getHomeBannerList, this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Keeps the carousel from advancing while the fragment is not visible.
        mViewPager.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestSignDays();
        requestUserInfo();
        requestWallet();
        // Cached values are drawn at once; the requests fired above can overwrite them when their
        // replies arrive.
        setUserInfo();
        requestIdentityStatus();
        mViewPager.start();
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String message) {
        // A failure only ends the spinner, so views keep whatever they showed before.
        stopRefresh();
    }

    @Override
    public void onLoading(String url, long current, long total) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        // A reply that comes after the user has left the screen has no views to show in.
        if (getView() == null) return;
        // The first reply of a pull ends the spinner, as noted in the refresh listener.
        stopRefresh();
        String json = response.toString();
        Log.i(TAG, "onSuccess: ----------1------------" + url);
        Log.i(TAG, "onSuccess: -----------2-----------" + response);
        // The URL checks below are separate ifs, not else-ifs, so a URL that matched several
        // substrings would be parsed once per match. Each block catches its own JSONException, so
        // a bad body in one block does not stop the others.
        if (url.contains("/user/selectUser")) {
            try {
                final JSONObject resultObject = new JSONObject(response.toString());
                if ("success".equals(resultObject.getString("status"))) {
                    JSONObject dataJson = resultObject.getJSONObject("data");
                    UserInfoUtils.saveUserInfoToLocal(dataJson);
                    setUserInfo();
                } else {
                    // getString throws when "message" is missing; the catch below swallows it, so
                    // no toast appears.
                    if (!TextUtils.isEmpty(resultObject.getString("message"))) {
                        ToastUtils.show(resultObject.getString("message"), Toast.LENGTH_SHORT);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (url.contains("/selectbanlist")) {
            try {
                final JSONObject resultObject = new JSONObject(response.toString());
                if ("success".equals(resultObject.getString("status"))) {
                    JSONArray bannerList = resultObject.getJSONArray("data");
                    dealBannerData(bannerList);
                } else {
                    if (!TextUtils.isEmpty(resultObject.getString("message"))) {
                        Toast.makeText(getActivity(), resultObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Here "data" is read as a string and parsed again inside dealSignInfo.
        if (url.contains("register/getRegister")) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                if ("success".equals(jsonObject.getString("status"))) {
                    String data = jsonObject.getString("data");
                    dealSignInfo(data);
                } else {
                    // Unlike the user-info and banner branches, this toast is shown even when the
                    // message is empty.
                    ToastUtils.show(jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        try {
            // Routes to the String overload of dealData, which fills the wallet total.
            if (url.contains("vitality/uservitality")) {
                JSONObject resultObject = new JSONObject(response.toString());
                if ("success".equals(resultObject.getString("status"))) {
                    dealData(resultObject.getString("data"));
                } else {
                    ToastUtils.show(resultObject.getString("message"), Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A non-success identity reply is ignored: no toast, no view change, and no preference
            // write.
            if (url.contains("/identity/selectIdentity")) {
                JSONObject idStatusObject = new JSONObject(response.toString());
                if ("success".equals(idStatusObject.getString("status"))) {
                    JSONObject idStatusData = idStatusObject.getJSONObject("data");
                    dealData(idStatusData);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * The finally block always stores idStatue under "iden", so a missing or unreadable value
     * stores 0. For example, {"iden":2} shows the approved text and stores 2, while {} leaves the
     * view untouched but stores 0.
     */
    private void dealData(JSONObject idStatusData) {
        int idStatue = 0;
        try {
            if (idStatusData.has("iden")) {
                idStatue = idStatusData.getInt("iden");
                setIdStatus(idStatue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            PreferencesUtils.putInt(BlockChainApplycation.getApplication(),"iden",idStatue);
        }
    }

    /**
     * Statuses 0 and 3 use orange (249,170,51) and enable the identity tap. Statuses 1 and 2 use
     * grey (102,102,102) and disable it. Any other value changes nothing.
     */
    private void setIdStatus(int idStatue) {
        switch (idStatue) {
            case 0:
                mIdStatusTv.setText("实名后领取888体能");
                mIdStatusTv.setTextColor(Color.rgb(249,170,51));
                canClik = true;
                break;
            case 1:
                canClik = false;
                mIdStatusTv.setText("认证中");
                mIdStatusTv.setTextColor(Color.rgb(102,102,102));
                break;
            case 2:
                canClik = false;
                mIdStatusTv.setText("已通过");
                mIdStatusTv.setTextColor(Color.rgb(102,102,102));
                break;
            case 3:
                mIdStatusTv.setText("请重新提交认证");
                mIdStatusTv.setTextColor(Color.rgb(249,170,51));
                canClik = true;
                break;
            default:
                break;
        }
    }

    /**
     * Keys that are missing leave the bean's default values. An element that is not an object, or
     * that has an id or link that is not an int, is dropped, and the loop goes on. An empty array
     * still reaches setViewPager with an empty list.
     */
    private void dealBannerData(JSONArray bannerList) {
        ArrayList<HomeBannerBean> mBanerDataList = new ArrayList<>();
        for (int i = 0; i < bannerList.length(); i++) {

            try {
                JSONObject jsonObject = bannerList.getJSONObject(i);
                HomeBannerBean bean = new HomeBannerBean();
                if (jsonObject.has("id")) {
                    bean.setId(jsonObject.getInt("id"));
                }
                if (jsonObject.has("pic")) {
                    bean.setPic(jsonObject.getString("pic"));
                }
                if (jsonObject.has("url")) {
                    bean.setUrl(jsonObject.getString("url"));
                }
                if (jsonObject.has("link")) {
                    bean.setLink(jsonObject.getInt("link"));
                }
                if (jsonObject.has("name")) {
                    bean.setName(jsonObject.getString("name"));
                }
                mBanerDataList.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setViewPager(mBanerDataList);

    }


    /**
     * For sumPrice 12.5 the wallet line reads "≈￥12.50". A body without sumPrice leaves the text
     * as it was.
     */
    private void dealData(String data) {
        try {
            JSONObject dataObject = new JSONObject(data);
            if (dataObject.has("sumPrice")) {
                mMyWalletAllTv.setText("≈￥" + getTwoDecimal(dataObject.getDouble("sumPrice")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * "#0.00" keeps at least one integer digit and exactly two decimals, so 0.456 gives "0.46" and
     * 3 gives "3.00". The decimal separator follows the default locale.
     */
    private String getTwoDecimal(double num) {
        //格式化小数
        DecimalFormat dFormat = new DecimalFormat("#0.00");
        return dFormat.format(num);
    }


    /**
     * A bei of 0 means not signed, and any other int means signed. Without bei, both the flag and
     * the views stay unchanged.
     */
    private void dealSignInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("bei")) {
                int signStatus = object.getInt("bei");
                //0  未签到
                //其他 已签到
                if (signStatus == 0) {
                    isSign = false;
                } else {
                    isSign = true;
                }
                setSignViewStatus();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The null checks let this run even when the sign views were not injected.
     */
    private void setSignViewStatus() {
        if (isSign) {
            if (mSignRl != null) {
                mSignRl.setBackgroundResource(R.drawable.sign_cicle_end_bg);
            }
            if (mSignTv != null) {
                mSignTv.setText("已签到");
            }
        } else {
            if (mSignRl != null) {
                mSignRl.setBackgroundResource(R.drawable.sign_cicle_bg);
            }
            if (mSignTv != null) {
                mSignTv.setText("签到");
            }
        }
    }

    /**
     * Width is 75% of the display width; for example, 1080 px gives 810. Outside touch, focus and
     * the non-null background let the back key and taps outside close the popup.
     */
    private void showBindPhoneWindow() {
        WindowManager manger = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        if (mPopupWindow == null) {

            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.75);
            // 初始化
            mPopupWindow = new PopupWindow(getActivity());
            mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setWidth(width);
            // 响应返回键 点击外部 消失
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The view is inflated and its listeners attached only once, alongside the first
            // construction of the window.
            if (mWindowView == null) {
                mWindowView = getActivity().getLayoutInflater().inflate(R.layout.transfer_bindphone_dialog, null);
            }

            mPopupWindow.setContentView(mWindowView);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(params);
                }
            });

            mWindowView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here fires the dismiss listener, which restores the window alpha
                    // to 1.0.
                    BindPhoneNumberActivity_.intent(getActivity()).start();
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

        // 使背景变暗
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // The activity window is dimmed on every show, and only the dismiss listener undoes it.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }
}
