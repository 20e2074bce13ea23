/*
 * Shows one game's details from the GameBean passed in the launching intent and styles the screen
 * by the int extra type: 0 shows a live countdown to the open time, 1 shows a progress bar of
 * shares handed out, and 2 shows an ended state. Once views are bound it requests share copy. Each
 * onResume re-reads the stored user id and redraws through setGameInfo, and for type 0 or 1 with a
 * user id it also asks whether the user has shared. Both replies arrive in onSuccess, which branches on
 * the URL to fill shareGameBean or set isGameShare. For type 0 a MyThread posts a message every
 * second to handler, which recomputes the countdown on the main thread until onDestroy clears
 * isWork.
 */
package com.dalronex.blockchain.presentation.view.activities;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.model.GameBean;
import com.dalronex.blockchain.presentation.model.ShareGameBean;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.dalronex.blockchain.util.SharePopWindowsUtils;
import com.dalronex.blockchain.util.UserInfoUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_game_details)
public class GameDetailsActivity extends BaseActivity implements NewHttpResponeCallBack {
    /**
     * Tag for the log lines written in onSuccess.
     */
    public static final String TAG = GameDetailsActivity.class.getSimpleName();

    @ViewById(R.id.game_details_head_iv)
    ImageView mGameHeadIv;
    @ViewById(R.id.game_details_name_tv)
    TextView mGameNameTv;
    @ViewById(R.id.game_details_status_tv)
    TextView mGameDetailsStatusTv;
    @ViewById(R.id.game_details_role_info_tv)
    TextView mShortRoleTv;
    @ViewById(R.id.remain_time_info_tv)
    TextView mRemainTimeInfoTv;
    @ViewById(R.id.time_hour_tv)
    TextView mTimeHourTv;
    @ViewById(R.id.time_min_tv)
    TextView mTimeMinTv;
    @ViewById(R.id.time_seconds_tv)
    TextView mTimeSecondTv;
    @ViewById(R.id.start_tv)
    TextView mStartTv;
    @ViewById(R.id.start_rl)
    RelativeLayout mStartRl;
    @ViewById(R.id.game_details_time_ll)
    LinearLayout mGameDetailsTimeLl;
    @ViewById(R.id.game_deatils_progress_pb)
    ProgressBar bar;
    @ViewById(R.id.game_deatils_all_number_tv)
    TextView mAllNumberTv;
    @ViewById(R.id.game_deatils_hand_out_number_tv)
    TextView mHandOutNumberTv;
    @ViewById(R.id.value_tv)
    TextView mValueTv;

    /**
     * Every display and request reads from bean, so a missing bean extra throws a
     * NullPointerException as soon as initViews calls getGid.
     */
    @Extra
    GameBean bean;
    /**
     * Picks the branch in setGameInfo and startGame. Any value other than 0, 1 or 2 leaves the
     * layout defaults in place and makes the start button do nothing.
     */
    @Extra
    int type;
    @Extra
    String hour;
    @Extra
    String min;
    @Extra
    String second;
    @Extra
    String startTime;
    @Extra
    String allNumber;
    @Extra
    String handNumber;
    @Extra
    String projectDes;
    @Extra
    String shortRole;
    @Extra
    String gameName;
    @Extra
    String role;

    /**
     * Starts true. Only the selectBySome reply in onSuccess can set it false, and startGame opens
     * the share prompt for type 1 only while it is false.
     */
    boolean isGameShare = true;
    /**
     * Refreshed from preferences on every onResume. An empty value means no status request is
     * sent.
     */
    String userID = "";

    /**
     * The popup windows and their views are built lazily on the first show and then reused for
     * every later show.
     */
    private View mWindowView;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupShareWindow;
    private PopupWindow mPopupWindow1;
    private View mWindowView1;
    private View mShareWindowView;
    private TextView popContent;
    private TextView popName;
    private TextView popContent1;
    private TextView popName1;

    private MyThread thread;
    /**
     * Loop flag read by MyThread. onDestroy sets it false to end the countdown loop.
     */
    private boolean isWork = true;
    /**
     * Filled field by field from the share-copy reply and handed to the share utility. Any field
     * stays unset if the reply has not arrived or lacks that key.
     */
    private ShareGameBean shareGameBean = new ShareGameBean();


    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread, and MyThread can update the TextViews only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 666 is the only code sent, by MyThread once per second. Each message recomputes the
            // remaining time from the current clock instead of counting down a stored value.
            if (msg.what == 666) {
                String[] times = dealRemainTime(bean.getGameOpen());
                mTimeHourTv.setText(times[0]);
                mTimeMinTv.setText(times[1]);
                mTimeSecondTv.setText(times[2]);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePresenter() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, so each visible period is counted once.
        MobclickAgent.onPageEnd("游戏详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running MyThread notices the flag only after its current one-second sleep, so one
        // more tick may still be posted.
        isWork = false;
    }

    @AfterViews
    public void initViews() {
        // Runs once, after the views are injected, so the share copy is fetched a single time per
        // activity instance. The gid is turned into a string for the request map.
        requestShareContent("" + bean.getGid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("游戏详情");
        MobclickAgent.onResume(this);

        // Read again on each resume, so returning from LoginActivity_ picks up a user id stored
        // during login.
        userID = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id", "");

        setGameInfo();
        // The share-status request is made only for games that have not ended and only when a user
        // id is stored.
        if ((type == 0 || type == 1) && !TextUtils.isEmpty(userID)) {
            requestGameStatus("" + bean.getGid(), userID);
        }
    }

    /**
     * 获取游戏状态，是否已经分享了
     */
    private void requestGameStatus(String gid, String userId) {
        Map<String, String> object = new HashMap<>();
        object.put("gid", gid);
        object.put("userid", userId);
        // The stored share target is read and then cleared at once, so it is sent with only one
        // status request. Later requests send an empty type.
        String where = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sharetowhere", "");
        object.put("type", where);
        // Passing this as the callback routes the reply to onSuccess, where the URL tells it apart
        // from the share-copy reply.
        RequestApiData.getInstance().reques(object, HttpServerConfig.gameShare, this);
    }

    /**
     * 获取分享文案
     */
    private void requestShareContent(String gid) {
        Map<String, String> object = new HashMap<>();
        object.put("gid", gid);
        RequestApiData.getInstance().reques(object, HttpServerConfig.requestShareContent, this);
    }

    private void setGameInfo() {
        // Not started: shows the countdown, and the handed-out count is fixed at 0 against the
        // full prize number.
        if (type == 0) {
            mStartRl.setBackgroundResource(R.drawable.game_details_can_cicle_bg);
            setTime();
            mHandOutNumberTv.setText("0");
            mAllNumberTv.setText("" + bean.getPrizeNumber());
        }
        if (type == 1) {
            mRemainTimeInfoTv.setVisibility(View.GONE);
            mGameDetailsTimeLl.setVisibility(View.GONE);
            mGameDetailsStatusTv.setVisibility(View.VISIBLE);
            mStartTv.setText("开始游戏");
            // getProgess returns a percentage, and the int cast truncates it, so 37.9 becomes 37.
            bar.setProgress((int) getProgess());
            // The handed-out figure is getPrizeNumber minus getSnum; for example 100 and 40 show
            // 60.
            mHandOutNumberTv.setText("" + (bean.getPrizeNumber() - bean.getSnum()));
            mHandOutNumberTv.setTextColor(getResources().getColor(R.color.color_F9AA33));
            mAllNumberTv.setText("" + bean.getPrizeNumber());
        }
        // Ended: the countdown is hidden and the handed-out count equals the total.
        if (type == 2) {
            mStartRl.setBackgroundResource(R.drawable.game_details_can_cicle_bg);
            mRemainTimeInfoTv.setVisibility(View.GONE);
            mGameDetailsTimeLl.setVisibility(View.GONE);
            mGameDetailsStatusTv.setVisibility(View.VISIBLE);
            mGameDetailsStatusTv.setText("已结束");
            mGameDetailsStatusTv.setBackgroundResource(R.drawable.game_details_status_end_cicle_bg);
            mStartTv.setText("活动已经结束");
            mStartTv.setTextColor(getResources().getColor(R.color.color_8E9AB5));
            mHandOutNumberTv.setText("" + bean.getPrizeNumber());
            mAllNumberTv.setText("" + bean.getPrizeNumber());
        }

        // The title and rule replace the layout's text only when they are non-empty.
        if (!TextUtils.isEmpty(bean.getGameTitle())) {
            mGameNameTv.setText(bean.getGameTitle());
        }
        if (!TextUtils.isEmpty(bean.getGamerule())) {
            mShortRoleTv.setText(bean.getGamerule());
        }
        // The per-share amount goes through formatFloatNumber to strip trailing zeros, and the
        // price goes through getTwoDecimal; for example onenum 0.5 and rmb 3.456 give "0.5" and
        // "3.46".
        mValueTv.setText("每份" + formatFloatNumber(bean.getOnenum()) + "个" + bean.getName() + ",约￥" + getTwoDecimal(bean.getRmb()));

        if (!TextUtils.isEmpty(bean.getGameimg())) {
            // If loading fails, the launcher icon is shown in place of the game image.
            Picasso.with(this).load(bean.getGameimg()).error(R.mipmap.ic_launcher).into(mGameHeadIv);
        }

    }

    /**
     * 计算进度
     */
    private double getProgess() {
        // Stays 0 when getAllNumber is 0, which avoids dividing by zero. Otherwise, for example, 3
        // shares handed out of 10 give 30.0.
        double d = 0;
        if (getAllNumber() != 0) {
            double result = (double) getHandOutNumber() / getAllNumber();
            d = result * 100;
        }
        return d;
    }

    /**
     * 设置时间
     */
    private void setTime() {
        // Fills the fields once right away, so the countdown shows before the first one-second
        // tick.
        String[] times = dealRemainTime(bean.getGameOpen());
        mTimeHourTv.setText(times[0]);
        mTimeMinTv.setText(times[1]);
        mTimeSecondTv.setText(times[2]);
        // Because the long is concatenated onto a string, this check always passes, and the start
        // label always shows the formatted open time.
        if (!TextUtils.isEmpty("" + bean.getGameOpen())) {
            mStartTv.setText(dealStartTime(bean.getGameOpen()));
            mStartTv.setTextColor(getResources().getColor(R.color.color_8E9AB5));
        }
        // Starts the ticker that drives handler, once: setTime runs again on every resume.
        if (thread == null) {
            thread = new MyThread();
            thread.start();
        }
    }

    /**
     * 处理后台返回的剩余时间
     */
    private String[] dealRemainTime(long time) {
        // time is an epoch time in milliseconds. The hour count is not capped at 24; for example,
        // 3,725,000 ms remaining gives "01", "02" and "05".
        String[] allTime = new String[3];
        long now = System.currentTimeMillis();
        long remainTime = time - now;
        // Once the open time has passed, every field shows a single "0" rather than "00".
        if (remainTime < 0) {
            allTime[0] = "0";
            allTime[1] = "0";
            allTime[2] = "0";
        } else {
            long hour = remainTime / 3600000;
            remainTime = remainTime % 3600000;
            long min = remainTime / 60000;
            remainTime = remainTime % 60000;
            long sec = remainTime / 1000;
            if (hour < 10) {
                allTime[0] = "0" + hour;
            } else {
                allTime[0] = "" + hour;
            }
            if (min < 10) {
                allTime[1] = "0" + min;
            } else {
                allTime[1] = "" + min;
            }
            if (sec < 10) {
                allTime[2] = "0" + sec;
            } else {
                allTime[2] = "" + sec;
            }
        }
        return allTime;
    }

    /**
     * 处理后台返回的开始时间
     */
    private String dealStartTime(long time) {
        Date date = new Date(time);
        // Formats in the device's default locale and time zone, so the same timestamp can read
        // differently on different devices.
        SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");
        String ss = sd.format(date);
        return ss + "开始,可先完成任务";
    }

    /**
     * Total share count is the prize number divided by the per-share amount. It returns 0 when the
     * per-share amount is 0.
     */
    private double getAllNumber() {
        if (bean.getOnenum() != 0) {
            return bean.getPrizeNumber() / bean.getOnenum();
        } else {
            return 0;
        }
    }

    /**
     * Handed-out share count is (prize number minus getSnum) divided by the per-share amount, with
     * the same zero guard as getAllNumber.
     */
    private double getHandOutNumber() {
        if (bean.getOnenum() != 0) {
            return (bean.getPrizeNumber() - bean.getSnum()) / bean.getOnenum();
        } else {
            return 0;
        }
    }

    /**
     * One handler serves all five clickable views and switches on the view id.
     */
    @Click({R.id.game_details_back_iv, R.id.game_details_share_iv, R.id.start_rl, R.id.look_project_tv, R.id.look_role_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.game_details_back_iv:
                finish();
                break;
            case R.id.game_details_share_iv:
                goToShare();
                break;
            case R.id.start_rl:
                startGame();
                break;
            case R.id.look_project_tv:
                showWindow("项目介绍", bean.getProjectdesc());
                break;
            case R.id.look_role_tv:
                showWindow1("规则介绍", bean.getGamerule());
                break;

        }
    }

    private void goToShare() {
        // The 2 is passed to the SharePopWindowsUtils constructor unchanged. The utility receives
        // both the share copy and the game bean before showShareWindow displays it.
        SharePopWindowsUtils utils = new SharePopWindowsUtils(GameDetailsActivity.this, 2);
        utils.setShareGamebean(shareGameBean);
        utils.setBean(bean);
        utils.showShareWindow();
    }

    private String getTwoDecimal(double num) {
        // Always two decimals and at least one integer digit, so 0.5 becomes "0.50".
        DecimalFormat dFormat = new DecimalFormat("#0.00");
        return dFormat.format(num);
    }

    private void startGame() {
        // Not started: a logged-in user goes straight to sharing, and anyone else is sent to
        // login.
        if (type == 0) {
            if (UserInfoUtils.isLogin()) {
                goToShare();
            } else {
                LoginActivity_.intent(this).start();
            }
        }
        // Running: the share prompt appears only when the user has not shared, and it also
        // requires login.
        if (type == 1 && !isGameShare) {
            if (UserInfoUtils.isLogin()) {
                showShareWindow();
            } else {
                LoginActivity_.intent(this).start();
            }
        }
        // Ended: goes to sharing with no login check.
        if (type == 2) {
            goToShare();
        }
    }

    private void showWindow(String name, String content) {
        WindowManager manger = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The content and name are set only when the popup is first built. Later calls reuse the
        // first text, which holds because bean does not change.
        if (mPopupWindow == null) {
            // The popup is sized to 95% of the display width and 70% of its height.
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.95);
            int height = (int) (manger.getDefaultDisplay().getHeight() * 0.7);
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setHeight(height);
            mPopupWindow.setWidth(width);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // A transparent background drawable is set so that outside touches can dismiss the
            // popup on platform versions that need one.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mWindowView == null) {
                mWindowView = getLayoutInflater().inflate(R.layout.look_rule_dialog, null);
            }
            mPopupWindow.setContentView(mWindowView);
            // Restores full window opacity on every dismissal, undoing the dimming applied before
            // each show.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            popContent = (TextView) mWindowView.findViewById(R.id.pop_role_content_tv);
            popContent.setText(content);
            popName = (TextView) mWindowView.findViewById(R.id.pop_role_name_tv);
            popName.setText(name);
            mWindowView.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
        // Dims the activity window to half opacity while the popup is open.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Same as showWindow but keeps its own popup and views, so the rule text and the project text
     * do not overwrite each other.
     */
    private void showWindow1(String name, String content) {
        WindowManager manger = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (mPopupWindow1 == null) {
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.95);
            int height = (int) (manger.getDefaultDisplay().getHeight() * 0.7);
            mPopupWindow1 = new PopupWindow(this);
            mPopupWindow1.setHeight(height);
            mPopupWindow1.setWidth(width);
            mPopupWindow1.setOutsideTouchable(true);
            mPopupWindow1.setFocusable(true);
            mPopupWindow1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mWindowView1 == null) {
                mWindowView1 = getLayoutInflater().inflate(R.layout.look_rule_dialog, null);
            }
            mPopupWindow1.setContentView(mWindowView1);
            mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            popContent1 = (TextView) mWindowView1.findViewById(R.id.pop_role_content_tv);
            popContent1.setText(content);
            popName1 = (TextView) mWindowView1.findViewById(R.id.pop_role_name_tv);
            popName1.setText(name);
            mWindowView1.findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow1.dismiss();
                }
            });
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupWindow1.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showShareWindow() {
        WindowManager manger = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (mPopupShareWindow == null) {
            // The share prompt is 80% of the display width and only as tall as its content.
            int width = (int) (manger.getDefaultDisplay().getWidth() * 0.8);
            mPopupShareWindow = new PopupWindow(this);
            mPopupShareWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
            mPopupShareWindow.setWidth(width);
            mPopupShareWindow.setOutsideTouchable(true);
            mPopupShareWindow.setFocusable(true);
            mPopupShareWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mShareWindowView == null) {
                mShareWindowView = getLayoutInflater().inflate(R.layout.share_game_dialog, null);
            }
            mPopupShareWindow.setContentView(mShareWindowView);
            mPopupShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            mShareWindowView.findViewById(R.id.btoom_ll).setAlpha(1);
            mShareWindowView.findViewById(R.id.cancle_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupShareWindow.dismiss();
                }
            });
            mShareWindowView.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first runs the dismiss listener, which restores window opacity
                    // before the share window opens.
                    mPopupShareWindow.dismiss();
                    goToShare();
                }
            });

        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        mPopupShareWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onResponeStart(String url) {

    }

    @Override
    public void onSuccess(String url, Object response) {
        Log.i(TAG, "onSuccess: ----------" + url);
        Log.i(TAG, "onSuccess: ----------" + response.toString());
        try {
            JSONObject resultObject = new JSONObject(response.toString());
            // Both requests report to this one callback, so a substring of the URL decides which
            // reply is being handled.
            if (url.contains("gamestatus/sharegameRandom")) {
                if ("success".equals(resultObject.getString("status"))) {
                    // The data value is parsed as its own JSON object, and each field is copied
                    // only if its key text appears in it.
                    if (response.toString().contains("data")) {
                        String data = resultObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        if (dataObject.has("title")) {
                            shareGameBean.setTitle(dataObject.getString("title"));
                        }
                        if (data.contains("titlecontent")) {
                            shareGameBean.setTitlecontent(dataObject.getString("titlecontent"));
                        }
                        if (data.contains("surl")) {
                            shareGameBean.setSurl(dataObject.getString("surl"));
                        }
                        if (data.contains("gameimg")) {
                            shareGameBean.setGameimg(dataObject.getString("gameimg"));
                        }
                    }
                }
            }
            if (url.contains("userGame/selectBySome")) {
                if ("success".equals(resultObject.getString("status"))) {
                    if (response.toString().contains("data")) {
                        String data = resultObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        if (data.contains("isShare")) {
                            // An isShare of 0 marks the game as unshared, which lets the type 1
                            // start button open the share prompt. Any other value marks it shared
                            // and, for type 0, replaces the start label.
                            if (dataObject.getInt("isShare") == 0) {
                                isGameShare = false;
                            } else {
                                isGameShare = true;
                                if (type == 0) {
                                    mStartTv.setText("已完成分享，静待游戏开场");
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Failures are ignored, so isGameShare and shareGameBean keep whatever values they already
     * had.
     */
    @Override
    public void onFailure(String url, Throwable error, int errorNo, String strMsg) {

    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    /**
     * Formats to ten decimals and then trims trailing zeros and a dangling point; for example 2.5
     * becomes "2.5000000000" and then "2.5", and 3.0 becomes "3". Zero returns "0" directly, and
     * digits beyond ten decimal places are rounded away.
     */
    public String formatFloatNumber(double value) {
        String s = "0";
        if (value != 0.0) {
            DecimalFormat df = new DecimalFormat("########0.0000000000");
            s = df.format(value);
            while (s.endsWith("0")) {
                s = s.substring(0, (s.length() - 1));
            }
            if (s.endsWith(".")) {
                s = s.substring(0, (s.length() - 1));
            }
        }
        return s;
    }

    /**
     * A background ticker that does no UI work itself. It only signals handler.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            while (isWork) {
                try {
                    // An interrupt is printed, and the loop goes on to post the tick anyway.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sends the code that handleMessage checks for, which triggers the countdown
                // refresh on the UI thread.
                handler.sendEmptyMessage(666);
            }
        }
    }
}
