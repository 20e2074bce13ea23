/*
 * Drives the students screen around its invite code. One account reads and copies its
 * six-character code, a second enters it on the invite-input screen, and the first account then
 * sees the count, the value and a list row for the new student. Other tests cover rejected codes
 * and paging each tab's list by a pull-up gesture. They also cover leaving EventBus on destroy,
 * the QR in the share poster, and destroying the screen while its requests wait in a stopped
 * Volley queue. AppRun.login switches the current account between steps, and list and enter are
 * shared by several tests.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.network.RequestManager;
import com.dalronex.blockchain.presentation.view.widgets.PullToRefresh.PullToRefreshScrollView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyStudentActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    private static String text(android.app.Activity a, int id) {
        // The cast means the id must name a TextView in the activity's layout, or this throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of the students page (0 my students, 1 their students). */
    static ViewGroup list(MyStudentActivity a, int type) {
        // Pages are told apart by their "type" argument string, "0" or "1". A fragment with no
        // arguments would throw here, and null comes back when no page matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (String.valueOf(type).equals(f.getArguments().getString("type"))) {
                // The fragment's view must already exist; before the page is created this line
                // throws.
                return f.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    private static InputInviteActivity enter(String code) {
        // Each call launches a fresh input screen, types the code, taps submit and waits in
        // AppRun.idle, so the request's answer and its toast are in place when the caller checks.
        InputInviteActivity in = AppRun.launch(InputInviteActivity_.class, null);
        ((EditText) in.findViewById(R.id.invite_number_et)).setText(code);
        in.findViewById(R.id.input_lead_tv).performClick();
        AppRun.idle();
        return in;
    }

    @Test
    public void aStudentWhoEntersTheInviteCodeShowsInTheTeachersList() {
        AppRun.login("13800000001");
        MyStudentActivity teacher = AppRun.launch(MyStudentActivity_.class, null);
        String code = text(teacher, R.id.invite_code_tv);
        // The shown code is exactly six characters. In the wrong-code test, a five-character entry
        // and an unknown six-character one draw different messages.
        assertEquals(6, code.length());
        assertEquals("0", text(teacher, R.id.my_student_number_tv));
        // A new account has no students, so the empty-state layout is visible and the count reads
        // zero.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.no_student_ll).getVisibility());
        assertTrue(teacher.findViewById(R.id.copy_tv).isShown());
        teacher.findViewById(R.id.copy_tv).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the shown code into the first item of the primary clip.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        teacher.findViewById(R.id.my_stuent_how_to_find_tv).performClick();
        PopupWindow how = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(teacher.getString(R.string.how_to_find_student_info),
                ((TextView) how.getContentView().findViewById(R.id.pop_role_content_tv)).getText().toString());

        AppRun.login("13800000002");
        // The code was read under the first account and is now entered under the second.
        InputInviteActivity in = enter(code);
        assertEquals("恭喜您输入邀请码获取了100体能值", ShadowToast.getTextOfLatestToast());
        // A valid code shows the reward toast and finishes the input screen.
        assertTrue(in.isFinishing());

        AppRun.login("13800000001");
        // The earlier screen loaded before the student joined, so a fresh launch is needed to see
        // the new count.
        teacher = AppRun.launch(MyStudentActivity_.class, null);
        assertEquals("1", text(teacher, R.id.my_student_number_tv));
        assertEquals("10", text(teacher, R.id.my_student_value_tv));
        View row = Shown.row(list(teacher, 0), "用户0002");
        assertNotNull(row);
        assertEquals("10", ((TextView) row.findViewById(R.id.student_all_tv)).getText().toString());
        // getGlobalVisibleRect returns true only if the row lies inside the visible window, not
        // merely in the view tree.
        assertTrue(row.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aWrongCodeStaysOnTheScreenWithTheReason() {
        AppRun.login("13800000003");
        InputInviteActivity in = enter("12345");
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        in = enter("111111");
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(in.isFinishing());
    }

    /** A finger pulling the students screen up at its end; the shown tab's next page comes in. */
    private static void pullUp(MyStudentActivity a) {
        // The inner view is scrolled far past its end, and the scroll is clamped to the bottom. A
        // down, a 20-pixel upward move and an up far above then follow, 20 ms apart, and
        // AppRun.idle lets the page request answer.
        PullToRefreshScrollView scroll = a.findViewById(R.id.my_student_scroll);
        scroll.getRefreshableView().scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 380, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
        AppRun.idle();
    }

    @Test
    public void eachTabPagesOnFromItsOwnLastPage() {
        AppRun.login("13800000010");
        String code = text(AppRun.launch(MyStudentActivity_.class, null), R.id.invite_code_tv);
        // Eleven students join: the accounts ending 11 through 21 each log in and enter the
        // teacher's code.
        for (int i = 11; i <= 21; i++) {
            AppRun.login("138000000" + i);
            enter(code);
        }
        AppRun.login("13800000010");
        MyStudentActivity teacher = AppRun.launch(MyStudentActivity_.class, null);
        assertEquals("11", text(teacher, R.id.my_student_number_tv));
        // All eleven count toward the total, yet the first page of tab 0 lacks the last one, so a
        // page holds fewer than eleven rows.
        assertNull(Shown.row(list(teacher, 0), "用户0021"));
        // A page further on the other tab (it has none), then back: this tab's page 2 comes next.
        teacher.findViewById(R.id.my_student_of_student_tv).performClick();
        pullUp(teacher);
        teacher.findViewById(R.id.my_student_tv).performClick();
        pullUp(teacher);
        assertNotNull(Shown.row(list(teacher, 0), "用户0021"));
        // After page two, tab 0 holds exactly eleven rows. No row was dropped or repeated, and the
        // pull on the other tab did not move this tab's page number.
        assertEquals(11, list(teacher, 0).getChildCount());
    }

    @Test
    public void aClosedStudentsScreenLeavesTheEventBus() {
        AppRun.login("13800000007");
        // The screen is built straight from Robolectric so the controller can drive pause, stop
        // and destroy itself.
        ActivityController<MyStudentActivity_> screen = Robolectric.buildActivity(MyStudentActivity_.class).setup();
        AppRun.idle();
        screen.get().findViewById(R.id.back_iv).performClick();
        screen.pause().stop().destroy();
        // After destroy the activity must no longer be registered, even though back was tapped
        // before the lifecycle ran down.
        assertFalse(EventBus.getDefault().isRegistered(screen.get()));
    }

    /** The invite poster the students screen makes for its share button. */
    private static Intent poster() {
        // Every pending started intent is drained, so the one read after the tap can only come
        // from the share button.
        while (AppRun.next() != null) {
        }
        AppRun.launch(MyStudentActivity_.class, null).findViewById(R.id.share_rl).performClick();
        return AppRun.next();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInvitePosterCarriesTheCurrentUsersQrAndIsWhatIsShared() throws Exception {
        AppRun.login("13800000004");
        Intent share = poster();
        // The QR decoded from the file at imageUrl must carry the first account's user id.
        assertEquals("http://appserver.example/userInfo/page/?userid=10001", Shown.qr(share.getStringExtra("imageUrl")));

        SettingActivity setting = AppRun.launch(SettingActivity_.class, null);
        setting.findViewById(R.id.setting_login_out_rl).performClick();
        // Logging out through settings and in as another account checks that the poster is remade
        // for the new user, even though the file name ends the same way.
        AppRun.login("13800000005");
        share = poster();
        // The share screen is told it came from the students screen (1002), with gameId "-1".
        assertEquals(1002, share.getIntExtra("from", 0));
        assertEquals("-1", share.getStringExtra("gameId"));
        String poster = share.getStringExtra("imageUrl");
        assertTrue(poster.endsWith("/er.jpg"));
        assertEquals("http://appserver.example/userInfo/page/?userid=10002", Shown.qr(poster));

        GameShareActivity g = AppRun.launch(GameShareActivity_.class, share);
        // The log is cleared so that entry 0 for OnekeyShare is the share from this tap.
        ShadowLog.clear();
        g.findViewById(R.id.weixin_friend_ll).performClick();
        // The share must name the poster file itself as its image.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.endsWith("image=" + poster));
        AppRun.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(g.isFinishing());
    }

    @Test
    public void leavingTheScreenBeforeItsListsComeIsQuiet() {
        AppRun.login("13800000006");
        RequestQueue queue = RequestManager.getRequestQueue();
        // With the queue stopped, the screen's list requests stay unanswered while it is
        // destroyed. Restarting the queue and idling then delivers the answers late, and the test
        // passes only if that raises nothing.
        queue.stop();
        Robolectric.buildActivity(MyStudentActivity_.class).setup().pause().stop().destroy();
        queue.start();
        AppRun.idle();
    }
}
