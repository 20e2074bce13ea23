/*
 * Robolectric tests of the main screen's "my" tab, logged out and logged in. Logged out, the tab
 * shows the not-logged-in name and the pending energy. The task-centre row then leads through
 * phone login back to the main screen. Logged in, it shows the user's name, wallet, sign-in and
 * identity state, and each row opens its screen. Signing in from the task centre shows as signed
 * in after the tab is pulled to refresh.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "my" tab of MainActivity (MyFragment), logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMyTabTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /**
     * Launches the main screen with the given intent (null when logged out), switches to the "my"
     * tab and idles until the tab's data has loaded.
     */
    static MainActivity myTab(Intent intent) {
        MainActivity main = AppRun.launch(MainActivity_.class, intent);
        main.findViewById(R.id.main_my_tv).performClick();
        AppRun.idle();
        return main;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row and returns the class of the activity it started, taking that start off the
     * queue.
     */
    private static String opens(MainActivity a, int id) {
        a.findViewById(id).performClick();
        return AppRun.next().getComponent().getClassName();
    }

    @Test
    public void loggedOutTheTaskCentreRowLogsInAndLandsBackOnMain() {
        MainActivity main = myTab(null);
        assertEquals(main.getString(R.string.no_login), text(main, R.id.my_name_tv));
        assertEquals("3600体能值待领取", text(main, R.id.my_wallet_all_tv));
        assertEquals("登录后获取更多体能值", text(main, R.id.look_user_info_tv));
        // The sign-in block is not shown while logged out.
        assertFalse(main.findViewById(R.id.my_sign_in_part_rl).isShown());

        // Logged out, the task-centre row starts the login screen; that screen is then driven by
        // hand instead of through the login helper.
        main.findViewById(R.id.my_task_center_rl).performClick();
        Intent login = AppRun.next();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        LoginActivity l = AppRun.launch(LoginActivity_.class, login);
        ((EditText) l.findViewById(R.id.phone_number_et)).setText("13800000005");
        l.findViewById(R.id.send_verification_code_tv).performClick();
        AppRun.idle();
        ((EditText) l.findViewById(R.id.verification_code_et)).setText(AppRun.codeFor("13800000005"));
        l.findViewById(R.id.login_login_tv).performClick();
        AppRun.idle();
        // A successful login starts the main screen again, and its "my" tab shows the new user.
        Intent back = AppRun.next();
        assertEquals(MainActivity_.class.getName(), back.getComponent().getClassName());
        assertEquals("用户0005", text(myTab(back), R.id.my_name_tv));
    }

    @Test
    public void loggedInItShowsTheUserSignAndIdentityStateAndOpensEachEntry() {
        AppRun.login("13800000006");
        MainActivity main = myTab(AppRun.next());
        assertEquals("用户0006", text(main, R.id.my_name_tv));
        assertEquals("≈￥0.00", text(main, R.id.my_wallet_all_tv));
        assertEquals("签到", text(main, R.id.my_sign_today));
        // An account that is not yet verified is offered 888 energy for verifying.
        assertEquals("实名后领取888体能", text(main, R.id.id_status_tv));
        assertEquals(WalletActivity_.class.getName(), opens(main, R.id.my_my_wallet_rl));
        assertEquals(MyStudentActivity_.class.getName(), opens(main, R.id.my_find_student_rl));
        assertEquals(FeedbackActivity_.class.getName(), opens(main, R.id.my_feedback_rl));
        assertEquals(SettingActivity_.class.getName(), opens(main, R.id.my_setting));
        assertEquals(UserInfoActivity_.class.getName(), opens(main, R.id.my_user_info_rl));
        assertEquals(IdentityActivity_.class.getName(), opens(main, R.id.real_name_rl));

        main.findViewById(R.id.my_sign_in_part_rl).performClick();
        // The sign-in block starts the task centre for a result with request code 1000. Peek
        // leaves that start queued, so the next() call below still receives it.
        assertEquals(1000, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        TaskCenterActivity task = AppRun.launch(TaskCenterActivity_.class, AppRun.next());
        task.findViewById(R.id.my_sign_in_part_rl).performClick();
        AppRun.idle();
        // The main screen only shows the new sign-in state after the pull-to-refresh reloads it.
        Shown.pullDown(main.findViewById(R.id.publl_scrollView));
        assertEquals("已签到", text(main, R.id.my_sign_today));
    }
}
