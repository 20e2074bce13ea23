/*
 * Opens the about-us screen against the test backend and checks its fixed texts. It then taps each
 * contact row and expects that row's text on the clipboard and the copied toast.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Starts a new backend before each test and points the HTTP and HTTPS proxies at it.
     */
    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    private static String text(AboutUsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCompanyInfoAndCopiesEachContact() {
        // launch runs the main looper until no request is pending, so the assertions see the
        // screen after its replies.
        AboutUsActivity activity = AppRun.launch(AboutUsActivity_.class, null);
        assertEquals("链上游戏科技有限公司", text(activity, R.id.about_us_name_tv));
        assertEquals("v1.0", text(activity, R.id.version_tv));
        assertEquals("我们提供签到、任务与小游戏，让用户在娱乐中获得数字资产奖励。", text(activity, R.id.about_us_info_tv));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] contacts = {"链上游戏", "@链上游戏", "800012345", "service@appserver.example"};
        int[] ids = {R.id.official_weixin_tv, R.id.official_weibo_tv, R.id.official_qq_tv, R.id.customer_email_tv};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(contacts[i], text(activity, ids[i]));
            activity.findViewById(ids[i]).performClick();
            // Each click must replace the primary clip, so the loop also shows that one row's copy
            // does not carry into the next.
            assertEquals(contacts[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        }
    }
}
