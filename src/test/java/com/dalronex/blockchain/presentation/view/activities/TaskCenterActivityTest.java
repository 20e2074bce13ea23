/*
 * Exercises the task centre for a logged-in account. It covers the once-a-day sign-in with its
 * toast, reward and colour change, the rules popup, and the vitality history screen. It also taps
 * the task buttons on the new, everyday and students pages. One test checks that the share task
 * returns result 1000 and that the main screen then shows its home tab; another shares the invite
 * QR poster and decodes it.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.presentation.view.fragments.HomeFragment;
import com.dalronex.blockchain.presentation.view.fragments.MyFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800138001");
        // The intent started by login is discarded, so later AppRun.next() calls see only intents
        // the test itself causes.
        AppRun.next();
    }

    private static String text(TaskCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signsInOnceADayOnTheWeek() {
        TaskCenterActivity a = AppRun.launch(TaskCenterActivity_.class, null);
        assertEquals("10体能", text(a, R.id.task_center_sign_day1_tv));
        assertEquals("100体能", text(a, R.id.task_center_sign_day7_tv));
        // The value starts at 10 and reaches 20 after one sign-in, matching the day-one reward of
        // 10.
        assertEquals("10", text(a, R.id.task_current_value_tv));

        a.findViewById(R.id.my_sign_in_part_rl).performClick();
        AppRun.idle();
        assertEquals("恭喜您签到获得了10体能值", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", text(a, R.id.my_sign_today));
        assertEquals("20", text(a, R.id.task_current_value_tv));
        // Once signed in, the day-one text takes the colour argb(255, 249, 170, 51), and day two
        // keeps a different colour.
        assertEquals(Color.argb(255, 249, 170, 51), ((TextView) a.findViewById(R.id.task_center_sign_day1_tv)).getCurrentTextColor());
        assertFalse(Color.argb(255, 249, 170, 51) == ((TextView) a.findViewById(R.id.task_center_sign_day2_tv)).getCurrentTextColor());

        a.findViewById(R.id.my_sign_in_part_rl).performClick();
        // This tap is checked without AppRun.idle, so the already-signed toast must appear at
        // once.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.task_center_sign_role_rl).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertEquals(a.getString(R.string.signrules), ((TextView) rules.getContentView().findViewById(R.id.pop_role_content_tv)).getText().toString());
        // The know button must dismiss the rules popup.
        rules.getContentView().findViewById(R.id.know_tv).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void vitalityHistoryOpensWithTheValueAndListsRecords() {
        TaskCenterActivity a = AppRun.launch(TaskCenterActivity_.class, null);
        a.findViewById(R.id.task_center_details_iv).performClick();
        Intent details = AppRun.next();
        assertEquals(WalletDetailsActivity_.class.getName(), details.getComponent().getClassName());
        // The history screen is opened with type 8, the vitality title and rmb "0".
        assertEquals(8, details.getIntExtra("type", 0));
        assertEquals("体能", details.getStringExtra("title"));
        assertEquals("0", details.getStringExtra("rmb"));

        WalletDetailsActivity w = AppRun.launch(WalletDetailsActivity_.class, details);
        // The history screen shows the same current value of 10, hides transfer and lists the
        // login-reward record.
        assertEquals("10", ((TextView) w.findViewById(R.id.wallet_details_value_tv)).getText().toString());
        assertEquals(View.GONE, w.findViewById(R.id.transfer_accounts_tv).getVisibility());
        assertNotNull(Shown.text(w.findViewById(R.id.recycle), "登录奖励"));
    }

    /** The task page of the given tab (0 new, 1 everyday, 2 students). */
    private static ViewGroup page(TaskCenterActivity a, int tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Pages are matched under the argument key "tpye", spelt as the pages store it, and
            // the fragment's view must already exist.
            if (String.valueOf(tab).equals(f.getArguments().getString("tpye"))) {
                return f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    private static TextView button(TaskCenterActivity a, int tab, String task) {
        // Shown.row matches on text prefixes, so "分享游戏" finds the row reading "分享游戏(0/5)". A
        // missing row throws a NullPointerException here.
        return Shown.row(page(a, tab), task).findViewById(R.id.statu_tv);
    }

    private static String started(TaskCenterActivity a, int tab, String task) {
        button(a, tab, task).performClick();
        AppRun.idle();
        Intent next = AppRun.next();
        // Null means the tap started no screen, as for the WeChat binding task.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachTaskDoesItsActionAndSharingGoesBackToHome() {
        MainActivity main = AppRun.launch(MainActivity_.class, null);
        main.findViewById(R.id.main_my_tv).performClick();
        AppRun.idle();
        main.findViewById(R.id.my_task_center_rl).performClick();
        // peek leaves the intent in place, so AppRun.next() on the following line still gets it.
        assertEquals(1000, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        Intent intent = AppRun.next();
        TaskCenterActivity a = AppRun.launch(TaskCenterActivity_.class, intent);

        a.findViewById(R.id.task_center_new_tv).performClick();
        // The new-task tab must select pager item 0.
        assertEquals(0, ((android.support.v4.view.ViewPager) a.findViewById(R.id.task_center_view_pager)).getCurrentItem());
        assertEquals("已完成", button(a, 0, "绑定手机").getText().toString());
        assertEquals(SetPasswordActivity_.class.getName(), started(a, 0, "设置支付密码"));
        assertEquals(IdentityActivity_.class.getName(), started(a, 0, "实名认证"));
        assertEquals(InputInviteActivity_.class.getName(), started(a, 0, "填写邀请码"));
        // Binding WeChat starts nothing and shows an error toast instead.
        assertEquals(null, started(a, 0, "绑定微信"));
        assertEquals("微信登录出错", ShadowToast.getTextOfLatestToast());

        ((View) page(a, 2).getParent()).findViewById(R.id.my_student_rl).performClick();
        // The students page's parent holds the my-students entry, which starts the students
        // screen.
        assertEquals(MyStudentActivity_.class.getName(), AppRun.next().getComponent().getClassName());

        // The share task shows 0 of 5 done and a reward of "+0/100".
        assertEquals("+0/100", ((TextView) Shown.row(page(a, 1), "分享游戏(0/5)").findViewById(R.id.value_tv)).getText().toString());
        button(a, 1, "分享游戏").performClick();
        assertTrue(a.isFinishing());
        // Tapping share finishes the task centre with result code 1000.
        assertEquals(1000, shadowOf(a).getResultCode());
        // The result is delivered to the main screen as the answer to the same intent it started.
        shadowOf(main).receiveResult(intent, shadowOf(a).getResultCode(), null);
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment || f instanceof MyFragment) {
                // After the result, the home fragment must be shown and the my fragment hidden.
                assertEquals(f instanceof MyFragment, f.isHidden());
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePosterTaskSharesTheInviteQrPoster() throws Exception {
        TaskCenterActivity a = AppRun.launch(TaskCenterActivity_.class, null);
        // The poster task opens a share popup rather than a new screen.
        button(a, 2, "海报收徒").performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        ShadowLog.clear();
        share.getContentView().findViewById(R.id.weixin_ll).performClick();
        assertFalse(share.isShowing());
        String log = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        // The first OnekeyShare log since the clear must be a WechatMoments share whose image path
        // ends in "/er.jpg".
        assertTrue(log, log.startsWith("share to WechatMoments") && log.endsWith("/er.jpg"));
        // The path is the text after "image=", six characters long, and its QR code must equal
        // HttpServerConfig.weblogin_url().
        assertEquals(HttpServerConfig.weblogin_url(), Shown.qr(log.substring(log.indexOf("image=") + 6)));
        AppRun.idle();
        // AppRun.idle lets the share callback run, and it shows the success toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
