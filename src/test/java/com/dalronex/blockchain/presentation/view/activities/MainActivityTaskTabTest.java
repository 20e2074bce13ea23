/*
 * Checks the main screen's task tab in two states. Logged out, a tap starts the login screen.
 * Logged in, it starts the task centre for a result, with request code 1000 and a from extra of 1.
 * That very intent then launches a task centre, whose day-one sign-in text and pager content are
 * checked, and whose back press must finish it with its own exit animation.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The 任务 tab of MainActivity opens the task centre, or login when logged out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTaskTabTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void theTaskTabOpensTheTaskCentreFromOneAndBackLeavesIt() {
        MainActivity main = AppRun.launch(MainActivity_.class, null);
        main.findViewById(R.id.main_task_tv).performClick();
        // With no account logged in, the tap starts login rather than the task centre, and
        // AppRun.next() yields that intent.
        assertEquals(LoginActivity_.class.getName(), AppRun.next().getComponent().getClassName());

        AppRun.login("13800000007");
        // The main screen is rebuilt from the intent that follows login, so the second tap runs as
        // a logged-in user.
        main = MainActivityMyTabTest.myTab(AppRun.next());
        main.findViewById(R.id.main_task_tv).performClick();
        ShadowActivity.IntentForResult task = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1000 is the code that TaskCenterActivityTest later feeds back to the main
        // screen as the result.
        assertEquals(1000, task.requestCode);
        assertEquals(TaskCenterActivity_.class.getName(), task.intent.getComponent().getClassName());
        assertEquals(1, task.intent.getIntExtra("from", 0));
        // Starting the task centre must not switch what the main screen shows, so the name view
        // stays visible.
        assertTrue(main.findViewById(R.id.my_name_tv).isShown());

        // Launching from the started intent keeps its from extra of 1, so the back press runs with
        // the from value the tab really sends.
        TaskCenterActivity center = AppRun.launch(TaskCenterActivity_.class, task.intent);
        assertEquals("10体能", ((TextView) center.findViewById(R.id.task_center_sign_day1_tv)).getText().toString());
        assertNotNull(Shown.text(center.findViewById(R.id.task_center_view_pager), "绑定手机"));
        center.onBackPressed();
        assertTrue(center.isFinishing());
        // onBackPressed must both finish the screen and set this exit transition, which the shadow
        // records.
        assertEquals(R.anim.task_cneter_yout1, shadowOf(center).getPendingTransitionExitAnimationResourceId());
    }
}
