/*
 * Runs the screen that lists the user's students in two tabs, shows their totals, and lets the
 * user copy or share an invite code. onCreate builds the two tab fragments, and initViews then
 * wires the pager, the pull-to-refresh scroll view and the header, and sends the count request.
 * Each pull sends a page request for the shown tab. Both requests reply through the same callback,
 * which picks a handler by URL text. The static SELECT_PAGE_STUDENT_PAGE holds the shown tab;
 * changePage writes it, and the pull listeners read it as both the page-counter index and the list
 * type.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.evenbus.MyStudnetListViewHeight;
import com.dalronex.blockchain.presentation.model.StudentBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.presentation.view.adapters.MyStudentPagerFragmentAdapter;
import com.dalronex.blockchain.presentation.view.fragments.MyStudentFragment_;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshBase;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;
import com.dalronex.blockchain.presentation.view.widgets.self.MyViewPager;
import com.dalronex.blockchain.util.BitmapUtil;
import com.dalronex.blockchain.util.ClipBoardHelper;
import com.dalronex.blockchain.util.ImageTools;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的徒弟
 */
@EActivity(R.layout.activity_my_student)
public class MyStudentActivity extends BaseActivity implements NewHttpResponeCallBack {

    public static final String TAG = MyStudentActivity.class.getSimpleName();
    /**
     * Shown tab index, 0 or 1. It is static, so it is shared by every instance of this activity,
     * and setBotoomViewPagerSetting resets it to 0 each time the views are set up.
     */
    public static int SELECT_PAGE_STUDENT_PAGE = 0;


    @ViewById(R.id.my_sutdent_view_pager)
    MyViewPager mViewPager;
    @ViewById(R.id.my_student_line1_tv)
    TextView mMyStudentLine1Tv;
    @ViewById(R.id.my_student_line2_tv)
    TextView mMyStudentLine2Tv;
    @ViewById(R.id.my_student_tv)
    TextView mMyStudentTV;
    @ViewById(R.id.no_student_ll)
    LinearLayout mNoStudentLl;
    @ViewById(R.id.my_student_of_student_tv)
    TextView mMyStudentOfStudentTV;
    @ViewById(R.id.my_student_scroll)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @ViewById(R.id.rl_02)
    RelativeLayout mRl02;
    @ViewById(R.id.invite_code_tv)
    TextView mInviteCodeTv;
    //我的徒弟数
    @ViewById(R.id.my_student_number_tv)
    TextView mStudentNubmerTv;
    //累计提成
    @ViewById(R.id.my_student_value_tv)
    TextView mStudentValueTv;
    //我要新增徒弟
    @ViewById(R.id.my_student_find_tv)
    TextView mInviteStudentTv;
    private MyStudentPagerFragmentAdapter adapter;
    /**
     * Holds the two tab fragments in tab order. Index 0 is type "0" and index 1 is type "1", so a
     * tab index can be used directly as the server's disType.
     */
    private List<MyStudentFragment_> lists = new ArrayList<>();
    /*---------弹出框--------*/
    private PopupWindow mPopupWindow;
    private View mWindowView;
    private TextView popContent, popName;
    /**
     * Set by the pull listeners just before a request. changeFragmentData reads it to choose
     * between appending the page and replacing the list.
     */
    private boolean isAdd = false;
    /**
     * Loaded from preferences in setInviteCode, with an empty default, and copied to the clipboard
     * by the copy button.
     */
    private String inviteCode = "";
    /**
     * Pages start at 1, one counter for each tab. A pull down resets the shown tab's to 1, and a
     * pull up increments it before the request, so a failed request still leaves the number
     * advanced.
     */
    public int[] currentPageNumber = {1, 1};
    /**
     * The tab whose page was last requested; its reply goes into that tab's list.
     */
    private int requestedPage = 0;

    @ViewById(R.id.ll_01)
    LinearLayout mLl01;
    @ViewById(R.id.middle_ll)
    LinearLayout mMiddleLl;
    @ViewById(R.id.top_ll)
    LinearLayout mTop_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers for events before its first event can arrive. The handler resizes
        // the pager to the list height a fragment reports.
        setStatusBar();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // The fragments must exist before setBotoomViewPagerSetting hands the list to the adapter,
        // so they are built here in onCreate rather than after view injection.
        initBottomViewPagerData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and page-end analytics calls are paired across onResume and onPause, so each
        // visible period is counted once.
        MobclickAgent.onPageStart("我的徒弟");   //统计页面
        MobclickAgent.onResume(MyStudentActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的徒弟");   //统计页面
        MobclickAgent.onPause(MyStudentActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    public void initViews() {
        setBotoomViewPagerSetting();
        setScrollView();
        //取消控件集体获取焦点
        setFocues();
        // Only the totals request is sent on setup. List pages are requested from the pull
        // listeners.
        requestMyStudentNmuber();
        setInviteCode();
    }

    private void setInviteCode() {
        inviteCode = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "invite", "");
        mInviteCodeTv.setText(inviteCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setScrollView() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isAdd = false;
                // For example, if tab 1 has loaded pages 1 to 3, a pull-down sets
                // currentPageNumber[1] back to 1 and sends pageNum=1, disType=1. With isAdd false,
                // the reply replaces that tab's list.
                currentPageNumber[SELECT_PAGE_STUDENT_PAGE] = 1;
                requestData(currentPageNumber[SELECT_PAGE_STUDENT_PAGE], SELECT_PAGE_STUDENT_PAGE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isAdd = true;
                // Pull-up on tab 0 after page 1 turns the counter into 2 and sends pageNum=2,
                // disType=0. With isAdd true, the reply is appended.
                currentPageNumber[SELECT_PAGE_STUDENT_PAGE]++;
                requestData(currentPageNumber[SELECT_PAGE_STUDENT_PAGE], SELECT_PAGE_STUDENT_PAGE);
            }
        });
    }

    private void setFocues() {
        // The top layout is made focusable and given focus, so focus starts there rather than on a
        // child view.
        mTop_ll.setFocusable(true);
        mTop_ll.setFocusableInTouchMode(true);
        //获取焦点
        mTop_ll.requestFocus();
    }


    @Override
    public void onCreatePresenter() {

    }

    private void goToShare() {
        // This read uses the overload without a default value, unlike setInviteCode.
        String invite = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "invite");
        Bitmap qrCode = null;
        try {
            // The QR code encodes the web login URL at size 250. If encoding throws, qrCode stays
            // null and is still passed to addBg.
            qrCode = BitmapUtil.createQRCode(HttpServerConfig.weblogin_url(), 250);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.mipmap.er_bg);
        Bitmap bg1 = BitmapUtil.addBg(bg, qrCode);
        Bitmap bitmap = BitmapUtil.addStringToBg(bg1, invite);
        // The composed image is written as er.jpg at quality 100 in the crop cache directory. The
        // path passed to the share screen on the next line must name that same file.
        ImageTools.savePhotoToSDCard(bitmap, CacheDirectory.getCropCacheDir(BlockChainApplycation.getApplication()), "er.jpg", 100);
        GameShareActivity_.intent(MyStudentActivity.this).gameId("-1").imageUrl(CacheDirectory.getCropCacheDir(BlockChainApplycation.getApplication()) + "/er.jpg").from(1002).start();
        overridePendingTransition(R.anim.gam_share_in, R.anim.gam_share_in);
    }
    private void initBottomViewPagerData() {
        MyStudentFragment_ fragment;
        for (int i = 0; i < 2; i++) {
            fragment = new MyStudentFragment_();
            Bundle bundle = new Bundle();
            // The type argument is the tab index as a string, "0" or "1", matching the disType
            // that requestData sends for that tab.
            bundle.putString("type", i + "");
            fragment.setArguments(bundle);
            lists.add(fragment);
        }
    }


    private void requestData(int pageNmuber, int type) {
        // The tab is recorded before sending, so changeFragmentData can route the reply back to
        // it.
        requestedPage = type;
        Map<String, String> object = new HashMap<>();
        object.put("disType", type + "");
        object.put("pageNum", pageNmuber + "");
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestStudentList, this);
    }

    private void requestMyStudentNmuber() {
        Map<String, String> object = new HashMap<>();
        RequestApiData.getInstance().reques(object, HttpServerConfig.getStudentToTeacherInfo, this);
    }

    private void setBotoomViewPagerSetting() {
        SELECT_PAGE_STUDENT_PAGE = 0;
        adapter = new MyStudentPagerFragmentAdapter(getSupportFragmentManager(), lists);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(SELECT_PAGE_STUDENT_PAGE);
        // A limit of 2 keeps both fragments alive, so neither tab's list is torn down when the
        // user swipes away.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a swipe is in progress, position is the page at the left edge, so the tab
                // indicator and SELECT_PAGE_STUDENT_PAGE follow the drag without waiting for
                // onPageSelected.
                changePage(position, false);
            }

            @Override
            public void onPageSelected(int position) {
                // The height is taken from the newly selected page's view.
                View view = lists.get(position).getView();
                int height = view.getMeasuredHeight();
                // The cast requires the pager's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
                layoutParams.height = height;
                mViewPager.setLayoutParams(layoutParams);
            }
        });
    }

    private void changePage(int position, boolean isBtns) {
        // Position 0 or 1 chooses which underline is visible and which tab label is enlarged, at
        // 19 against 17. Any other position changes neither, but is still stored as the shown tab.
        if (position == 0) {
            mMyStudentLine1Tv.setVisibility(View.VISIBLE);
            mMyStudentLine2Tv.setVisibility(View.INVISIBLE);
            mMyStudentTV.setTextSize(19);
            mMyStudentOfStudentTV.setTextSize(17);
        }
        if (position == 1) {
            mMyStudentLine1Tv.setVisibility(View.INVISIBLE);
            mMyStudentLine2Tv.setVisibility(View.VISIBLE);
            mMyStudentTV.setTextSize(17);
            mMyStudentOfStudentTV.setTextSize(19);
        }
        // Button taps pass true so the pager moves. Swipe callbacks pass false because the pager
        // is already moving.
        if (isBtns) {
            mViewPager.setCurrentItem(position);
        }
        SELECT_PAGE_STUDENT_PAGE = position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyStudnetListViewHeight listViewHeight) {
        // Fragments post their measured list height here. The handler runs on the main thread, so
        // the pager can be resized directly and its height tracks the list inside the scroll view.
        int height = listViewHeight.getHeiht();
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.height = height;
        mViewPager.setLayoutParams(layoutParams);
        Log.i(TAG, "onEventMainThread: ==================" + height);
    }

    @Click({R.id.back_iv, R.id.my_stuent_how_to_find_iv, R.id.my_stuent_how_to_find_tv, R.id.my_student_tv,
            R.id.my_student_of_student_tv, R.id.copy_tv, R.id.share_rl})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.my_stuent_how_to_find_iv:
                // Both the help icon and the help text open the same popup.
                showWindow("如何收徒", R.string.how_to_find_student_info);
                break;
            case R.id.my_stuent_how_to_find_tv:
                showWindow("如何收徒", R.string.how_to_find_student_info);
                break;
            case R.id.my_student_tv:
                changePage(0, true);
                break;
            case R.id.my_student_of_student_tv:
                changePage(1, true);
                break;
            case R.id.copy_tv:
                ClipBoardHelper.copy(inviteCode);
                break;
            case R.id.share_rl:
                goToShare();
                break;
        }
    }


    @Override
    public void onFailure(String url, Throwable error, int statusCode, String message) {
        // The refresh indicator is stopped on failure as well as on success, so a failed pull does
        // not leave it spinning. The page counter is not rolled back.
        stopRefresh();
        Log.i(TAG, "onFailure: ============");
    }

    @Override
    public void onLoading(String url, long bytesRead, long totalSize) {

    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        // Both requests reply here, so this also completes any refresh that is running when the
        // totals reply arrives.
        stopRefresh();
        Log.i(TAG, "onSuccess: --------------" + url);
        Log.i(TAG, "onSuccess: --------------" + response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // The two endpoints are told apart by substring matching on the URL. A reply whose
            // status is not "success" is ignored, and bad JSON is caught and logged below.
            if (url.contains("disciples/selectDisciples")) {
                if ("success".equals(jsonObject.getString("status"))) {
                    String data = jsonObject.getString("data");
                    ArrayList<StudentBean> studentLists = dealStudentData(data);
                    Log.i(TAG, "onSuccess: ----------");
                    changeFragmentData(studentLists);
                }
            }
            //徒弟数处理
            if (url.contains("disciples/selectAll")) {
                if ("success".equals(jsonObject.getString("status"))) {
                    String data = jsonObject.getString("data");
                    dealStudentToTeacher(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dealStudentToTeacher(String data) {

        try {
            JSONObject object = new JSONObject(data);
            // The key checks test the raw JSON text, not the parsed object. If a key name appears
            // only inside a value, getInt throws, and the catch skips every field after it.
            if (data.contains("count"))
                mStudentNubmerTv.setText("" + object.getInt("count"));
            if (data.contains("disCount")) {
                // When disCount is 0, the empty-state layout is shown and the list sections are
                // hidden. Nothing in this method shows them again.
                if (object.getInt("disCount") == 0) {
                    mNoStudentLl.setVisibility(View.VISIBLE);
                    mLl01.setVisibility(View.GONE);
                    mRl02.setVisibility(View.GONE);
                    mMiddleLl.setVisibility(View.GONE);
                }
            }
            if (data.contains("sum"))
                mStudentValueTv.setText("" + object.getInt("sum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * lists.get uses requestedPage, which is always 0 or 1 because it comes from
     * SELECT_PAGE_STUDENT_PAGE through the pull listeners.
     */
    private void changeFragmentData(ArrayList<StudentBean> studentLists) {
        // The reply goes into the tab it was requested for, even if the user has switched tabs
        // since. With isAdd true the list is appended; with it false the list replaces the old
        // one.
        lists.get(requestedPage).addStudentList(isAdd, studentLists);
    }

    private ArrayList<StudentBean> dealStudentData(String data) {
        StudentBean bean;
        ArrayList<StudentBean> list = new ArrayList<>();
        JSONArray array;
        try {
            array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                bean = new StudentBean();
                JSONObject studentJson = array.getJSONObject(i);
                String string = studentJson.toString();
                // Each field is set only if its key text appears in that element's JSON. An
                // element without "day" keeps the bean's default for today.
                if (string.contains("disname"))
                    bean.setName(studentJson.getString("disname"));
                if (string.contains("day"))
                    bean.setToday(studentJson.getInt("day"));
                if (string.contains("sum"))
                    bean.setAll(studentJson.getInt("sum"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On any parse error the whole result becomes null rather than a partial list, and
            // that null is what onSuccess passes to changeFragmentData.
            list = null;
        }
        return list;
    }

    private void stopRefresh() {
        // onRefreshComplete is called only while a refresh is running, so replies that were not
        // started by a pull leave the view alone.
        if (mPullToRefreshScrollView.isRefreshing()) {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    private void showWindow(String name, int contentID) {
        WindowManager manger = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The popup is built once, and name and contentID are applied only on this first build.
        // Later calls show the text set on the first call; both callers pass the same values.
        if (mPopupWindow == null) {
            /*--------设置宽高------*/
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.8);
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setWidth(width);
            /*------设置点击外部区域消失------*/
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            /*------找到布局------*/
            if (mWindowView == null) {
                mWindowView = getLayoutInflater().inflate(R.layout.how_find_student_dialog, null);
            }
            mPopupWindow.setContentView(mWindowView);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing by the button or by an outside touch restores full window alpha,
                    // undoing the 0.5 dimming set before the popup is shown.
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                }
            });
            popContent = (TextView) mWindowView.findViewById(R.id.pop_role_content_tv);
            popContent.setText(contentID);
            popName = (TextView) mWindowView.findViewById(R.id.pop_role_name_tv);
            popName.setText(name);
            mWindowView.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
        /*-------设置背景灰色显示-----*/
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to half alpha while the popup is visible.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    public void pop() {
        // A new popup is inflated on each call. It is full width, focusable, closes on an outside
        // touch, and uses the pop_animation style.
        View view = getLayoutInflater().inflate(R.layout.test_window, null);
        PopupWindow popWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部区域时消失
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.pop_animation);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
