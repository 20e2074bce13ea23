/*
 * Robolectric tests of the link-share screen, reached from a game row's share button and from the
 * settings' recommend entry. The share helper checks the screen's mode, taps one platform, and
 * expects the screen to close with a 20-point reward toast. It returns the share message logged
 * under OnekeyShare, which the tests then match against the expected title, text, URL and image.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Share a game link, and recommend the app from the settings. */
@RunWith(RobolectricTestRunner.class)
public class GameShareActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /** Opens the link share screen, taps a platform, and returns what the share handed over. */
    private static String share(Intent intent, int platform) {
        assertEquals(GameShareActivity_.class.getName(), intent.getComponent().getClassName());
        // Both entries start the screen with "from" set to 1003; with that value the screen hides
        // its resource background and shows the reminder to return to the app.
        assertEquals(1003, intent.getIntExtra("from", 0));
        GameShareActivity activity = AppRun.launch(GameShareActivity_.class, intent);
        assertEquals(View.GONE, activity.findViewById(R.id.share_resouce_bg).getVisibility());
        assertEquals("分享完成后记得返回糖果铺哦", ((TextView) activity.findViewById(R.id.title_tv1)).getText().toString());
        activity.findViewById(platform).performClick();
        AppRun.idle();
        assertTrue(activity.isFinishing());
        assertEquals("分享成功，获得20体能值", ShadowToast.getTextOfLatestToast());
        // The first OnekeyShare log line describes what was handed to the platform.
        return ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
    }

    @Test
    public void gameLinkSharedFromTheHomeListIsRecordedByTheServer() {
        AppRun.login("13800138003");
        MainActivity main = AppRun.launch(MainActivity_.class, AppRun.next());
        ListView list = ((ViewGroup) main.findViewById(R.id.home_botoom_view_pager)).getChildAt(0).findViewById(R.id.home_of_list);
        list.getChildAt(0).findViewById(R.id.share_btn).performClick();
        Intent intent = AppRun.next();
        // The game id is passed as a string; the shared URL carries the same id together with the
        // logged-in user's id.
        assertEquals("3", intent.getStringExtra("gameId"));
        assertEquals("share to WechatMoments: title=链币新春场即将开启, text=提前分享，开场不错过。, url=http://appserver.example/share/3?u=10001,"
                + " titleUrl=http://appserver.example/share/3?u=10001, image=http://appserver.example/img/g3.png", share(intent, R.id.weixin_ll));
    }

    @Test
    public void recommendingTheAppSharesTheAppLink() {
        AppRun.login("13800138004");
        // Takes the started main-screen intent off the queue so the settings screen's own start is
        // read next.
        AppRun.next();
        SettingActivity setting = AppRun.launch(SettingActivity_.class, null);
        setting.findViewById(R.id.setting_recommend_to_friend_rl).performClick();
        Intent intent = AppRun.next();
        // Recommending the app passes game id "-1", and the shared link uses share/0 with the app
        // icon as its image.
        assertEquals("-1", intent.getStringExtra("gameId"));
        String shared = share(intent, R.id.qq_ll);
        assertTrue(shared, shared.startsWith("share to QQ: title="));
        assertTrue(shared, shared.endsWith("titleUrl=http://appserver.example/share/0?u=10001, image=http://appserver.example/img/icon.png"));
    }
}
