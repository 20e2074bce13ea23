/*
 * Robolectric tests checking that the user-agreement links on the login and phone-binding screens
 * both start the agreement screen. They also check that the agreement screen loads the agreement
 * address into its web view and closes from its back icon. The tap helper clicks a view, checks
 * which activity it started and returns that intent, so the same intent can launch the next
 * screen.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArgumentActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /**
     * Clicks the view with the given id and asserts that the next activity it started is the
     * agreement screen. Returns that intent; the assertion fails if the click started something
     * else.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArgumentActivity_.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void loginAndBindPhoneOpenTheAgreementPage() {
        tap(AppRun.launch(LoginActivity_.class, null), R.id.login_user_service_argument_tv);
        // Only the binding screen's intent is kept, so the launch below runs with whatever extras
        // that link puts on it.
        Intent open = tap(AppRun.launch(BindPhoneNumberActivity_.class, null), R.id.user_argument_tv);

        ArgumentActivity activity = AppRun.launch(ArgumentActivity_.class, open);
        WebView web = activity.findViewById(R.id.web);
        // The shadow reports the last URL the web view was asked to load, which must be the
        // agreement address from the server config.
        assertEquals(HttpServerConfig.arrgument, shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.argument_back_iv).performClick();
        assertTrue(activity.isFinishing());
    }
}
