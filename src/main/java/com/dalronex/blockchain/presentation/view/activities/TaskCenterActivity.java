/*
 * Runs the task-center screen, where the user signs in daily and sees their accumulated 体能 value.
 * On every resume it sends three requests, and all replies come back to this activity's onSuccess,
 * which picks a branch by a substring of the request URL. The sign-in and registration replies
 * update the shared isSign flag and the seven-day strip that changeSignShow paints, and the
 * identity reply is stored in preferences. A three-page ViewPager stays in step with three tab
 * labels through changeBtnsStatue, which both tab clicks and page swipes call.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.adapters.TaskCenterPagerFragmentAdapter;
import com.dalronex.blockchain.presentation.view.fragments.TaskCenterActivityOfFragment_;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_task_center)
public class TaskCenterActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = TaskCenterActivity.class.getSimpleName();

    @ViewById(R.id.task_center_view_pager)
    ViewPager mViewPager;

    @ViewById(R.id.task_center_new_tv)
    TextView mNewTv;

    @ViewById(R.id.task_center_ereyday_tv)
    TextView mEveryDayTv;

    @ViewById(R.id.task_center_student_tv)
    TextView mStudentTv;

    @ViewById(R.id.task_center_new_line_tv)
    TextView mNewLineTv;

    @ViewById(R.id.task_center_student_line_tv)
    TextView mStudentLineTv;

    @ViewById(R.id.task_center_ereyday_line_tv)
    TextView mEveryDayLineTv;

    @ViewById(R.id.task_current_value_tv)
    TextView mValueTv;

    @ViewById(R.id.my_sign_in_part_rl)
    RelativeLayout mSignRl;

    @ViewById(R.id.my_sign_today)
    TextView mSignTv;

    /**
     * Six connector lines lie between the seven day markers; dealSignViews collects them in order,
     * and changeSignShow colours them.
     */
    @ViewById(R.id.one_line1_tv)
    TextView mSignDayLine1Tv;

    @ViewById(R.id.one_line2_tv)
    TextView mSignDayLine2Tv;

    @ViewById(R.id.one_line3_tv)
    TextView mSignDayLine3Tv;

    @ViewById(R.id.one_line4_tv)
    TextView mSignDayLine4Tv;

    @ViewById(R.id.one_line5_tv)
    TextView mSignDayLine5Tv;

    @ViewById(R.id.one_line6_tv)
    TextView mSignDayLine6Tv;

    /**
     * These seven labels are filled with per-day reward text by the selectVitality reply and turn
     * orange for each signed day.
     */
    @ViewById(R.id.task_center_sign_day1_tv)
    TextView mSignDay1Tv;

    @ViewById(R.id.task_center_sign_day2_tv)
    TextView mSignDay2Tv;
    @ViewById(R.id.task_center_sign_day3_tv)
    TextView mSignDay3Tv;
    @ViewById(R.id.task_center_sign_day4_tv)
    TextView mSignDay4Tv;
    @ViewById(R.id.task_center_sign_day5_tv)
    TextView mSignDay5Tv;
    @ViewById(R.id.task_center_sign_day6_tv)
    TextView mSignDay6Tv;
    @ViewById(R.id.task_center_sign_day7_tv)
    TextView mSignDay7Tv;
    /**
     * These seven day icons are switched to the signed image by changeSignShow, counting from day
     * one.
     */
    @ViewById(R.id.task_center_sign1_iv)
    ImageView mSignDay1Iv;
    @ViewById(R.id.task_center_sign2_iv)
    ImageView mSignDay2Iv;
    @ViewById(R.id.task_center_sign3_iv)
    ImageView mSignDay3Iv;
    @ViewById(R.id.task_center_sign4_iv)
    ImageView mSignDay4Iv;
    @ViewById(R.id.task_center_sign5_iv)
    ImageView mSignDay5Iv;
    @ViewById(R.id.task_center_sign6_iv)
    ImageView mSignDay6Iv;
    @ViewById(R.id.task_center_sign7_iv)
    ImageView mSignDay7Iv;


    private PopupWindow mPopupWindow;
    private View mWindowView;
    private TextView popContent;
    private TextView popName;
    /**
     * This is supplied by the launching intent; only the value 1 makes finishWithAnimation play
     * the vertical exit animation, and the default of 0 plays none.
     */
    @Extra
    int from = 0;
    private TaskCenterPagerFragmentAdapter adapter;
    /**
     * The three page fragments, in tab order, are built by initData and handed to the pager
     * adapter.
     */
    private List<TaskCenterActivityOfFragment_> list = new ArrayList<>();
    private ArrayList<TextView> mSignDaysTvList = new ArrayList<>();
    private ArrayList<TextView> mSignDaysLineTvList = new ArrayList<>();
    private ArrayList<ImageView> mSignDaysIvList = new ArrayList<>();
    /**
     * Whether today is already signed; it gates the sign-in tap and is set by a getRegister reply
     * or a successful sign-in.
     */
    private boolean isSign = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set here, after super.onCreate, so they apply to the window the
        // activity has just created.
        setStatusBar();
    }

    @Override
    public void onCreatePresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three requests are resent on every resume, so values refresh after returning from
        // login or the wallet details screen; the replies arrive asynchronously in onSuccess.
        requestSignDays();
        requestSignValue();
        requestIdentityStatus();
        // The page name must match the one passed to onPageEnd in onPause so the analytics library
        // pairs the two calls.
        MobclickAgent.onPageStart("任务中心");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("任务中心");
        MobclickAgent.onPause(this);
    }

    @AfterViews
    public void initViews() {

        // Fragments must exist before setViewAdapter hands the list to the adapter; the view lists
        // are filled last, before any reply can reach changeSignShow.
        initData();
        setViewAdapter();
        dealSignViews();
    }

    /**
     * 获取认证状态
     */
    private void requestIdentityStatus() {
        Map<String, String> object = new HashMap<>();
        // Only this request carries the stored token explicitly; the other requests send an empty
        // parameter map.
        object.put("token", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));

        RequestApiData.getInstance().reques(object, HttpServerConfig.requestIdentityStatus, this);
    }

    /**
     * Insertion order defines the index that changeSignShow uses, so day N must sit at index N-1
     * in each list.
     */
    private void dealSignViews() {
        mSignDaysIvList.add(mSignDay1Iv);
        mSignDaysIvList.add(mSignDay2Iv);
        mSignDaysIvList.add(mSignDay3Iv);
        mSignDaysIvList.add(mSignDay4Iv);
        mSignDaysIvList.add(mSignDay5Iv);
        mSignDaysIvList.add(mSignDay6Iv);
        mSignDaysIvList.add(mSignDay7Iv);

        mSignDaysLineTvList.add(mSignDayLine1Tv);
        mSignDaysLineTvList.add(mSignDayLine2Tv);
        mSignDaysLineTvList.add(mSignDayLine3Tv);
        mSignDaysLineTvList.add(mSignDayLine4Tv);
        mSignDaysLineTvList.add(mSignDayLine5Tv);
        mSignDaysLineTvList.add(mSignDayLine6Tv);

        mSignDaysTvList.add(mSignDay1Tv);
        mSignDaysTvList.add(mSignDay2Tv);
        mSignDaysTvList.add(mSignDay3Tv);
        mSignDaysTvList.add(mSignDay4Tv);
        mSignDaysTvList.add(mSignDay5Tv);
        mSignDaysTvList.add(mSignDay6Tv);
        mSignDaysTvList.add(mSignDay7Tv);
    }

    private void initData() {

        // Creates exactly three pages; index 0, 1 and 2 match the new, every-day and student tabs
        // in click and changeBtnsStatue, and each page receives its index as a string under the
        // key "tpye".
        for (int i = 0; i < 3; i++) {
            TaskCenterActivityOfFragment_ fragment = new TaskCenterActivityOfFragment_();
            Bundle bundle = new Bundle();
            bundle.putString("tpye", "" + i);
            fragment.setArguments(bundle);
            list.add(fragment);
        }
    }

    @Override
    protected void setStatusBar() {

        // On API 21 and above the content is drawn under a transparent status bar; on 19–20 the
        // translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        //设置状态栏底部字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This call replaces the flags set above, so on API 23 and above only LIGHT_STATUS_BAR
            // (dark status-bar icons) and LAYOUT_FULLSCREEN remain, without LAYOUT_STABLE.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }


    private void setViewAdapter() {
        adapter = new TaskCenterPagerFragmentAdapter(getSupportFragmentManager(), list);
        // The listener is attached before setCurrentItem, so page changes made here and later all
        // pass through changeBtnsStatue.
        mViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());
        mViewPager.setPageMargin(50);
        mViewPager.setAdapter(adapter);
        // The pager opens on the middle page, the every-day tasks.
        mViewPager.setCurrentItem(1);
        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown, so
        // switching tabs never rebuilds a page.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Failures are only logged, so a failed request leaves the views as they were, with no retry
     * until the next resume.
     */
    @Override
    public void onFailure(String url, Throwable error, int errorCode, String message) {
        Log.i(TAG, "onFailure: =================" + url);
    }

    @Override
    public void onLoading(String url, long total, long current) {
        Log.i(TAG, "onLoading: =================" + url);
    }

    @Override
    public void onResponeStart(String url) {
        Log.i(TAG, "onResponeStart: =================" + url);
    }

    @Override
    public void onSuccess(String url, Object response) {
        // The branches below are independent if statements tested against the URL; each parses the
        // body separately and swallows its own JSONException.
        String json = response.toString();
        Log.i(TAG, "onSuccess: ----------1------------" + url);
        Log.i(TAG, "onSuccess: -----------2-----------" + response);

        if (url.contains("register/selectVitality")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if ("success".equals(jsonObject.getString("status"))) {
                    JSONArray data = jsonObject.getJSONArray("data");

                    // Entries beyond the seven day labels are ignored; with five entries, only
                    // days one to five get text such as "10体能".
                    for (int i = 0; i < data.length(); i++) {
                        if (i < mSignDaysTvList.size())
                            mSignDaysTvList.get(i).setText(data.get(i).toString() + "体能");
                    }
                } else {
                    ToastUtils.show(jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //认证状态
        if (url.contains("/identity/selectIdentity")) {
            // The identity status is only persisted when the status is "success"; other replies
            // are ignored silently.
            try {
                JSONObject idStatusObject = new JSONObject(response.toString());
                if("success".equals(idStatusObject.getString("status"))){
                    JSONObject idStatusData =idStatusObject.getJSONObject("data");
                    dealData(idStatusData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The getRegister reply restores the counter, the streak and the isSign state after the
        // screen opens or resumes.
        if (url.contains("register/getRegister")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if ("success".equals(jsonObject.getString("status"))) {
                    String data = jsonObject.getString("data");
                    dealSignInfo(data);

                } else {
                    ToastUtils.show(jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is the reply to the user's sign-in tap. dealSign marks today as signed, so a second
        // tap says so without sending another sign request.
        if (url.contains("register/selectRegister")) {
            Log.i(TAG, "onSuccess: ----------------------" + url);
            Log.i(TAG, "onSuccess: ----------------------" + response);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if ("success".equals(jsonObject.getString("status"))) {
                    ToastUtils.show("签到成功", Toast.LENGTH_SHORT);
                    String data = jsonObject.getString("data");

                    dealSign(data);
                } else {
                    ToastUtils.show(jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The value is always written by the finally block: 0 when the key is absent or getInt throws,
     * otherwise the server's integer.
     */
    private void dealData(JSONObject idStatusData) {
        int idStatue = 0;
        try {
            // The test is a substring match on the whole JSON text, so any key or value containing
            // "iden" passes it; if there is then no "iden" key, getInt throws and 0 is stored.
            if(idStatusData.toString().contains("iden")){
                idStatue = idStatusData.getInt("iden");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            PreferencesUtils.putInt(BlockChainApplycation.getApplication(), "iden", idStatue);
        }

    }

    /**
     * The signed look and isSign are applied before parsing, so they hold even when the data
     * string fails to parse.
     */
    private void dealSign(String data) {
        mSignRl.setBackgroundResource(R.drawable.sign_cicle_end_bg);
        mSignTv.setText("已签到");
        isSign = true;
        try {
            JSONObject object = new JSONObject(data);

            // Each key is checked by substring on the raw text; "altogether" is the total value
            // shown, "day" is the streak length and "now" is the amount just earned.
            if (data.contains("altogether")) {

                mValueTv.setText(object.getInt("altogether") + "");
            }
            if (data.contains("day")) {

                changeSignShow(object.getInt("day"));
            }
            if (data.contains("now")) {
                ToastUtils.show("恭喜您签到获得了" + object.getInt("now") + "体能值", Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same parsing as dealSign, but the signed state comes from the "bei" field rather than being
     * assumed.
     */
    private void dealSignInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);

            if (data.contains("altogether")) {

                mValueTv.setText(object.getInt("altogether") + "");
            }
            if (data.contains("day")) {

                changeSignShow(object.getInt("day"));
            }
            // A "bei" of 0 means not signed today; any other value means signed, and
            // setSignViewStatus is applied after the flag is set.
            if (data.contains("bei")) {

                int signStatus = object.getInt("bei");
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
     * Only switches to the signed look; when isSign is false the views are left as they are and
     * not reset to the unsigned look.
     */
    private void setSignViewStatus() {
        if (isSign) {
            mSignRl.setBackgroundResource(R.drawable.sign_cicle_end_bg);
            mSignTv.setText("已签到");
        }
    }

    @Click({R.id.task_center_close_iv,R.id.task_center_sign_role_rl,
            R.id.task_center_details_iv,R.id.my_sign_in_part_rl,
            R.id.task_center_new_tv,R.id.task_center_ereyday_tv,
            R.id.task_center_student_tv})
    public void click(View view) {

        switch (view.getId()) {
            case R.id.task_center_close_iv:
                finishWithAnimation();
                break;
            case R.id.task_center_sign_role_rl:

                showSignRoleWindow("签到规则", R.string.signrules);
                break;
            case R.id.task_center_details_iv:
                // The details screen receives whatever text the counter shows now, with type 8 and
                // an rmb of "0".
                String s = mValueTv.getText().toString();
                WalletDetailsActivity_.intent(this).title("体能").value(s).type(8).
                        rmb("0").start();
                break;
            case R.id.my_sign_in_part_rl:
                // The tap only sends the sign request when isSign is false. That flag is set from
                // a getRegister reply and by a successful sign-in; before either, a tap always
                // sends a request.
                if (!isSign) {
                    requestSign();
                } else {
                    ToastUtils.show("今日已签到", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.task_center_new_tv:
                // The tab style is set first; setCurrentItem then fires onPageSelected, which
                // applies the same style again.
                changeBtnsStatue(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.task_center_ereyday_tv:
                changeBtnsStatue(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.task_center_student_tv:
                changeBtnsStatue(2);
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Swipes reach changeBtnsStatue through onPageSelected, which keeps the tab labels in step
     * with the visible page.
     */
    class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeBtnsStatue(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void requestSignDays() {

        String token = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token", "");
        // Without a stored token the login screen opens and only this request is skipped; the
        // other two requests in onResume are still sent.
        if (TextUtils.isEmpty(token)) {
            LoginActivity_.intent(this).start();
        } else {
            Map<String, String> object = new HashMap<>();
            RequestApiData.getInstance().reques(object, HttpServerConfig.requestSignDays, this);
        }
    }

    private void requestSignValue() {
        Map<String, String> object = new HashMap<>();

        RequestApiData.getInstance().reques(object, HttpServerConfig.getSignValue, this);
    }

    /**
     * Sent only from the sign-in tap while isSign is false; the reply is handled in the
     * selectRegister branch.
     */
    private void requestSign() {
        Map<String, String> object = new HashMap<>();
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestSign, this);
    }


    /**
     * 改变连续签到样式
     */
    private void changeSignShow(int days) {
        for (int i = 0; i < days; i++) {
            mSignDaysIvList.get(i).setImageResource(R.mipmap.task_center_sign_y_bg);
            mSignDaysTvList.get(i).setTextColor(Color.argb(255, 249, 170, 51));
            // Only six connector lines exist, so the seventh day has no line to colour.
            if (i < 6) {
                // The padding is read first and reapplied after the background change, so the line
                // keeps its padding even if the new background alters it.
                int bottom = mSignDaysLineTvList.get(i).getPaddingBottom();
                int top = mSignDaysLineTvList.get(i).getPaddingTop();
                int right = mSignDaysLineTvList.get(i).getPaddingRight();
                int left = mSignDaysLineTvList.get(i).getPaddingLeft();

                mSignDaysLineTvList.get(i).setBackgroundResource(R.color.color_F9AA33);
                mSignDaysLineTvList.get(i).setPadding(left, top, right, bottom);
            }
        }
    }

    /**
     * 改变按钮显示状态
     */
    private void changeBtnsStatue(int i) {
        // The selected tab gets 19sp text and a visible underline, and the others get 17sp with
        // the underline hidden; indexes outside 0–2 change nothing.
        switch (i) {
            case 0:
                mNewTv.setTextSize(19);
                mEveryDayTv.setTextSize(17);
                mStudentTv.setTextSize(17);
                mNewLineTv.setVisibility(View.VISIBLE);
                mStudentLineTv.setVisibility(View.INVISIBLE);
                mEveryDayLineTv.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mNewTv.setTextSize(17);
                mEveryDayTv.setTextSize(19);
                mStudentTv.setTextSize(17);
                mNewLineTv.setVisibility(View.INVISIBLE);
                mStudentLineTv.setVisibility(View.INVISIBLE);
                mEveryDayLineTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                mNewTv.setTextSize(17);
                mEveryDayTv.setTextSize(17);
                mStudentTv.setTextSize(19);
                mNewLineTv.setVisibility(View.INVISIBLE);
                mStudentLineTv.setVisibility(View.VISIBLE);
                mEveryDayLineTv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 弹出签到规则
     */
    private void showSignRoleWindow(String name, int contentId) {

        WindowManager manger = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The popup is built once and reused; name and contentId are applied only at that first
        // build, so later calls keep the first title and text.
        if (mPopupWindow == null) {

            // The popup is 95% of the display width; for example, a 1080px display gives 1026px.
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.95);

            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setWidth(width);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // A non-null background lets outside touches and the back key dismiss the focusable
            // popup.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (mWindowView == null) {
                mWindowView = getLayoutInflater().inflate(R.layout.sign_rule_dialog, null);
            }
            mPopupWindow.setContentView(mWindowView);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // The dismiss handler restores full window opacity, undoing the dimming
                    // applied before showing.
                    WindowManager.LayoutParams params = TaskCenterActivity.this.
                            getWindow().getAttributes();
                    params.alpha = 1f;
                    TaskCenterActivity.this.getWindow().setAttributes(params);
                }
            });

            popContent = (TextView) mWindowView.findViewById(R.id.pop_role_content_tv);
            popContent.setText(contentId);
            popName = (TextView) mWindowView.findViewById(R.id.pop_role_name_tv);
            popName.setText(name);
            mWindowView.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the popup is shown.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void finishWithAnimation() {
        // overridePendingTransition takes effect only when called right after finish, which is why
        // it follows that call.
        finish();
        if (from == 1)
            overridePendingTransition(R.anim.task_cneter_yout, R.anim.task_cneter_yout1);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through finishWithAnimation as well, so a screen opened with from == 1
        // also closes with the vertical animation.
        super.onBackPressed();
        finishWithAnimation();
    }
}
