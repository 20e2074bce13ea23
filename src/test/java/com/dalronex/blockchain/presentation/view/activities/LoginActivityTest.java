/*
 * Robolectric tests of the login screen against the test backend. They cover phone login landing
 * on the main screen, and invite codes given at login that link the new phone to the inviter.
 * Local field checks come before the server's refusal of a wrong code. WeChat login ends in an
 * error, and the later login asks for the phone-state permission and logs the device in as a
 * guest. Login state is read back from the shared preferences and from the activities each step
 * starts.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    @Test
    public void phoneLoginLandsOnMainWithTheUsersNameAndWallet() {
        // The login stores a token and starts the main screen, which is then opened from that
        // intent.
        AppRun.login("13800138000");
        assertTrue(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token").length() > 0);
        Intent main = AppRun.next();
        assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());

        MainActivity activity = AppRun.launch(MainActivity_.class, main);
        activity.findViewById(R.id.main_my_tv).performClick();
        AppRun.idle();
        assertEquals("用户8000", ((TextView) activity.findViewById(R.id.my_name_tv)).getText().toString());
        // A new account's wallet total shows zero.
        assertEquals("≈￥0.00", ((TextView) activity.findViewById(R.id.my_wallet_all_tv)).getText().toString());
    }

    @Test
    public void theInviteCodeTypedAtLoginMakesTheNewPhoneItsOwnersStudent() {
        // The inviter logs in first only to read its invite code.
        AppRun.login("13800138010");
        String code = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "invite");
        AppRun.login("13800138011", code);
        // The uninvited phone logs in without a code, so the count of one shows that only the
        // invited phone was linked.
        AppRun.login("13800138012");
        AppRun.login("13800138010");
        MyStudentActivity teacher = AppRun.launch(MyStudentActivity_.class, null);
        assertEquals("1", ((TextView) teacher.findViewById(R.id.my_student_number_tv)).getText().toString());
        assertNotNull(Shown.row(MyStudentActivityTest.list(teacher, 0), "用户8011"));
    }

    @Test
    public void phoneLoginChecksItsFieldsThenShowsTheServersRefusal() {
        LoginActivity activity = AppRun.launch(LoginActivity_.class, null);
        EditText phone = activity.findViewById(R.id.phone_number_et);
        EditText code = activity.findViewById(R.id.verification_code_et);
        EditText invite = activity.findViewById(R.id.invite_code_et);
        View login = activity.findViewById(R.id.login_login_tv);
        // Ten digits: sending is refused locally, and the backend never issues a code for that
        // number.
        phone.setText("1380013800");
        activity.findViewById(R.id.send_verification_code_tv).performClick();
        AppRun.idle();
        assertEquals("请输入正确格式手机号", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.codeFor("1380013800"));

        phone.setText("13800138001");
        // Asking for the code first makes the empty-code check fire before any code exists.
        login.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.send_verification_code_tv).performClick();
        AppRun.idle();
        String right = AppRun.codeFor("13800138001");
        code.setText(right);
        // A five-character invite is refused even with the right code.
        invite.setText("12345");
        login.performClick();
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());

        invite.setText("");
        // Picks a code that is not the issued one: "000000", or "111111" if that was issued. The
        // refusal comes from the server, hence the idle.
        code.setText("000000".equals(right) ? "111111" : "000000");
        login.performClick();
        AppRun.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No login happened in this test, so no token was ever stored.
        assertNull(PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatLoginEndsInTheAppsFailureMessage() {
        // Seeds the token so the test can show that the failed WeChat login leaves it unchanged.
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "token", "");
        LoginActivity activity = AppRun.launch(LoginActivity_.class, null);
        activity.findViewById(R.id.login_weixin_head_iv).performClick();
        AppRun.idle();
        assertEquals("微信登录出错", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "token"));
        // A failed WeChat login starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterLoginAsksForThePhoneStateThenLogsTheDeviceIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is what the guest login sends once the phone state can be read.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        LoginActivity activity = AppRun.launch(LoginActivity_.class, null);
        activity.findViewById(R.id.later_login_tv).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, which feeds the grant back as the
        // system would after the prompt.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        AppRun.idle();
        // The guest account is named from its user id, and the screen finishes after starting the
        // main screen.
        assertEquals("游客10001", PreferencesUtils.getString(app, "username"));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
