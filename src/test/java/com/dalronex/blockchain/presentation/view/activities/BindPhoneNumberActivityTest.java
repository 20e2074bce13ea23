/*
 * Robolectric tests of binding a phone number to a device (guest) account against the test
 * backend. Each test first logs in by device id through the "later login" button, then reaches the
 * binding screen from the account-bind screen. They cover three cases: a successful bind that also
 * credits an invite code, the client-side and server-side refusals, and a phone already owned by
 * another account, which turns binding into a login with that phone. State passes between steps
 * through the shared preferences (token, phone, username, invite), so the order of logins in each
 * test matters.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.util.PreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A device account, which has no phone: "稍后登录" with the phone state granted. */
    private BindPhoneNumberActivity deviceAccountOpensBinding() {
        // A fake device id together with the phone-state grant lets the later-login click log in
        // straight away, without a permission prompt.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppRun.launch(LoginActivity_.class, null).findViewById(R.id.later_login_tv).performClick();
        AppRun.idle();
        // Drains every activity intent started so far, so no leftover start can be mistaken for a
        // later one.
        while (AppRun.next() != null) {
        }
        AccountBindActivity account = AppRun.launch(AccountBindActivity_.class, null);
        account.findViewById(R.id.account_bind_phone_number_tv).performClick();
        Intent bind = shadowOf(account).getNextStartedActivity();
        assertEquals(BindPhoneNumberActivity_.class.getName(), bind.getComponent().getClassName());
        return AppRun.launch(BindPhoneNumberActivity_.class, bind);
    }

    /**
     * Types the phone, asks for a code, idles so the backend answers, then types the code the
     * backend issued for that phone. For a phone the screen refuses, the code looked up is
     * whatever the backend holds for it.
     */
    private static void enter(BindPhoneNumberActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.phone_number_et)).setText(phone);
        activity.findViewById(R.id.send_verification_code_tv).performClick();
        AppRun.idle();
        ((EditText) activity.findViewById(R.id.verification_code_et)).setText(AppRun.codeFor(phone));
    }

    @Test
    public void bindsANewPhoneWithItsCodeRewardAndInviteCode() {
        // The phone account logs in first only to read its invite code from the preferences; the
        // device login in the helper then replaces the session.
        AppRun.login("13800138004");
        String code = PreferencesUtils.getString(app, "invite");
        BindPhoneNumberActivity activity = deviceAccountOpensBinding();
        enter(activity, "13900139000");
        ((EditText) activity.findViewById(R.id.invite_code_et)).setText(code);
        activity.findViewById(R.id.bind_phone_number_receive_welfare).performClick();
        AppRun.idle();
        // The toast reports the bind success and the 200 reward, and the bound phone is saved in
        // the preferences.
        assertEquals("绑定手机号成功恭喜您登录获取200体能值", ShadowToast.getTextOfLatestToast());
        assertEquals("13900139000", PreferencesUtils.getString(app, "phone"));
        assertTrue(activity.isFinishing());

        // Logging back in as the inviter checks that the inviter's student list now holds a guest
        // row, which proves the invite code was credited.
        AppRun.login("13800138004");
        MyStudentActivity teacher = AppRun.launch(MyStudentActivity_.class, null);
        assertNotNull(Shown.row(MyStudentActivityTest.list(teacher, 0), "游客"));
    }

    @Test
    public void aShortPhoneAnEmptyOrWrongCodeAndAShortInviteAreRefused() {
        BindPhoneNumberActivity activity = deviceAccountOpensBinding();
        View bind = activity.findViewById(R.id.bind_phone_number_receive_welfare);
        // Ten digits, one short, so sending the code is refused with the phone-format toast.
        enter(activity, "1390013900");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        enter(activity, "13900139001");
        String right = AppRun.codeFor("13900139001");
        ((EditText) activity.findViewById(R.id.verification_code_et)).setText("");
        bind.performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.verification_code_et)).setText(right);
        ((EditText) activity.findViewById(R.id.invite_code_et)).setText("12345");
        bind.performClick();
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.invite_code_et)).setText("");
        ((EditText) activity.findViewById(R.id.verification_code_et)).setText("000000".equals(right) ? "111111" : "000000");
        bind.performClick();
        AppRun.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The phone must not have been saved, and the screen stays open for another try.
        assertTrue(!"13900139001".equals(PreferencesUtils.getString(app, "phone")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPhoneOfAnotherAccountOffersLoggingInWithIt() {
        // Logs this phone in first so that it exists as an account of its own before the device
        // account tries to bind it.
        AppRun.login("13800138002");
        BindPhoneNumberActivity activity = deviceAccountOpensBinding();
        // Keeps the device session's token so the test can check later that a new session replaced
        // it.
        String device = PreferencesUtils.getString(app, "token");
        enter(activity, "13800138002");
        // Entering an already registered phone shows a popup whose login button switches the
        // screen into account-login mode.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.login).performClick();
        assertEquals("账号登录", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("立即登录", ((TextView) activity.findViewById(R.id.bind_tv)).getText().toString());

        // In login mode the same button logs in as the phone's owner. The token, username and
        // phone in the preferences then all belong to that account.
        activity.findViewById(R.id.bind_phone_number_receive_welfare).performClick();
        AppRun.idle();
        assertTrue(!device.equals(PreferencesUtils.getString(app, "token")));
        assertEquals("用户8002", PreferencesUtils.getString(app, "username"));
        assertEquals("13800138002", PreferencesUtils.getString(app, "phone"));
        assertTrue(activity.isFinishing());
    }
}
