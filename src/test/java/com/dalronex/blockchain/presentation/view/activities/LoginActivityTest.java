package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void phoneLoginLandsOnMainWithTheUsersNameAndWallet() {
        AppRun.login("13800138000");
        assertTrue(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token").length() > 0);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());

        MainActivity activity = AppRun.launch(MainActivity_.class, main);
        activity.findViewById(R.id.main_my_tv).performClick();
        AppRun.idle();
        assertEquals("用户8000", ((TextView) activity.findViewById(R.id.my_name_tv)).getText().toString());
        assertEquals("≈￥0.00", ((TextView) activity.findViewById(R.id.my_wallet_all_tv)).getText().toString());
    }
}
