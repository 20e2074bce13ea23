/*
 * Robolectric tests of the game details screen opened from the home page's three game lists. A
 * will-begin game shows its name, rule, value, zero handed out and a ticking countdown. Its start
 * button sends a logged-out user to login. An ended game shows its ended status, hides the
 * countdown, and its start button opens a share popup whose Weibo share is read back from the
 * OnekeyShare log. A running game (type 1) for a logged-in user asks to be shared before starting.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.model.GameBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A will-begin or ended row of the home page opens the game's details. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /**
     * Reads a text view's text as a String.
     */
    private static String text(GameDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the first row of a state's list (0 will begin, 2 ended) and opens what it starts. */
    private static GameDetailsActivity open(MainActivity main, int state) {
        // The pager's child at the state's index holds that state's list, and the intent's "type"
        // extra must equal the same index.
        ListView list = ((ViewGroup) main.findViewById(R.id.home_botoom_view_pager)).getChildAt(state).findViewById(R.id.home_of_list);
        list.getChildAt(0).performClick();
        Intent intent = AppRun.next();
        assertEquals(state, intent.getIntExtra("type", -1));
        return AppRun.launch(GameDetailsActivity_.class, intent);
    }

    @Test
    public void willBeginAndEndedRowsOpenTheirDetails() throws Exception {
        MainActivity main = AppRun.launch(MainActivity_.class, null);
        GameDetailsActivity willBegin = open(main, 0);
        GameBean game = (GameBean) willBegin.getIntent().getSerializableExtra("bean");
        assertEquals(3, game.getGid());
        assertEquals("链币新春场", text(willBegin, R.id.game_details_name_tv));
        assertEquals("开场后每位用户限领一次。", text(willBegin, R.id.game_details_role_info_tv));
        // The value line combines the per-share amount with its price, formatted to two decimals.
        assertEquals("每份10个链币,约￥1000.00", text(willBegin, R.id.value_tv));
        assertEquals("0", text(willBegin, R.id.game_deatils_hand_out_number_tv));
        assertEquals("00", text(willBegin, R.id.time_hour_tv));
        // The start line uses the game's open time in the device's default time zone, in MM-dd
        // HH:mm form.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(game.getGameOpen())) + "开始,可先完成任务", text(willBegin, R.id.start_tv));
        String seconds = text(willBegin, R.id.time_seconds_tv);
        // Over a second of real time passes and the looper runs for ten more, so the seconds field
        // must show a different value than before.
        Thread.sleep(1200);
        AppRun.idleFor(10);
        assertTrue(!seconds.equals(text(willBegin, R.id.time_seconds_tv)));
        willBegin.findViewById(R.id.look_role_tv).performClick();
        PopupWindow rule = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("开场后每位用户限领一次。", ((TextView) rule.getContentView().findViewById(R.id.pop_role_content_tv)).getText().toString());
        willBegin.findViewById(R.id.start_rl).performClick();
        // With no user logged in, starting a will-begin game opens the login screen.
        assertEquals(LoginActivity_.class.getName(), AppRun.next().getComponent().getClassName());

        GameDetailsActivity ended = open(main, 2);
        assertEquals("积分宝开业场", text(ended, R.id.game_details_name_tv));
        assertEquals(View.VISIBLE, ended.findViewById(R.id.game_details_status_tv).getVisibility());
        assertEquals("已结束", text(ended, R.id.game_details_status_tv));
        assertEquals("活动已经结束", text(ended, R.id.start_tv));
        assertEquals("30000", text(ended, R.id.game_deatils_hand_out_number_tv));
        // An ended game shows its handed-out count and hides the whole countdown row.
        assertEquals(View.GONE, ended.findViewById(R.id.game_details_time_ll).getVisibility());
        ended.findViewById(R.id.start_rl).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.weibo_ll).performClick();
        AppRun.idle();
        String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        assertTrue(shared, shared.startsWith("share to SinaWeibo: title="));
        // With no user logged in, the shared link's u parameter is empty.
        assertTrue(shared, shared.contains("url=http://appserver.example/share/6?u=,"));
    }

    /** A running game's details (type 1) ask a logged-in user who hasn't shared it to share it. */
    @Test
    public void aRunningGamesStartAsksToShareIt() {
        // A login is needed here: the running game's start leads to the share prompt, not to the
        // login screen.
        AppRun.login("13800000021");
        MainActivity main = AppRun.launch(MainActivity_.class, AppRun.next());
        ListView list = ((ViewGroup) main.findViewById(R.id.home_botoom_view_pager)).getChildAt(1).findViewById(R.id.home_of_list);
        list.getChildAt(0).performClick();
        GameBean game = (GameBean) AppRun.next().getSerializableExtra("bean");
        // The details intent is rebuilt with type 1 from the clicked row's game bean, so the
        // screen treats the game as running.
        GameDetailsActivity running = AppRun.launch(GameDetailsActivity_.class, GameDetailsActivity_.intent(main).bean(game).type(1).get());
        assertEquals("开始游戏", text(running, R.id.start_tv));
        running.findViewById(R.id.start_rl).performClick();
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt != null && prompt.isShowing());
        assertNotNull(prompt.getContentView().findViewById(R.id.share_tv));
    }
}
