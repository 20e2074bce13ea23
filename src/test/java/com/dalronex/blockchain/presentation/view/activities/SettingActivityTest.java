/*
 * Taps each row of the settings screen and checks which screen it starts. The account-bind row
 * goes to login or to binding depending on whether a token is saved. It also checks that the
 * clear-cache dialog resets the shown size and that back finishes the screen. A screenshot goes to
 * target/setting.png along the way.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    private static Intent tap(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the next started intent, or null when the tap started nothing, as the version
        // row must.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachRowReachesItsCase() throws Exception {
        // An empty token counts as logged out, so the bind row sends the user to login.
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "token", "");
        SettingActivity activity = AppRun.launch(SettingActivity_.class, null);
        AppRun.shot(activity, "target/setting.png");
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());

        assertEquals(LoginActivity_.class.getName(), tap(activity, R.id.setting_account_bind_rl).getComponent().getClassName());
        // Saving any non-empty token, with no real login, is enough to change the bind row's
        // target.
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "token", "t");
        assertEquals(AccountBindActivity_.class.getName(), tap(activity, R.id.setting_account_bind_rl).getComponent().getClassName());
        assertEquals(AboutUsActivity_.class.getName(), tap(activity, R.id.setting_about_us_rl).getComponent().getClassName());
        assertEquals(ArgumentActivity_.class.getName(), tap(activity, R.id.setting_user_agreement_rl).getComponent().getClassName());
        Intent share = tap(activity, R.id.setting_recommend_to_friend_rl);
        assertEquals(GameShareActivity_.class.getName(), share.getComponent().getClassName());
        // Recommend-to-friend opens the share screen with no game ("-1") and a from value of 1003.
        assertEquals("-1", share.getStringExtra("gameId"));
        assertEquals(1003, share.getIntExtra("from", 0));
        Intent login = tap(activity, R.id.setting_login_out_rl);
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // The logout row starts login with a from value of 1.
        assertEquals(1, login.getIntExtra("from", 0));
        assertNull(tap(activity, R.id.setting_version_rl));

        TextView cache = activity.findViewById(R.id.setting_cache_tv);
        // A non-zero size is set first so that the reset to "0.0M" is visible.
        cache.setText("3.2M");
        activity.findViewById(R.id.setting_clear_cache_rl).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您要清除缓存，确定要继续吗", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AppRun.idle lets the clearing run before the size text is read.
        AppRun.idle();
        assertEquals("0.0M", cache.getText().toString());

        tap(activity, R.id.setting_back_iv);
        // The back icon must finish the screen.
        assertTrue(activity.isFinishing());
    }
}
