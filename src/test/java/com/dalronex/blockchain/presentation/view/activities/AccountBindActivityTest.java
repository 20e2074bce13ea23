/*
 * Exercises the account-binding screen and the two pay-password screens it opens, against the test
 * backend, after each test logs a phone in. Checks are made on screen text, the latest toast or
 * dialog, and values the app stores in preferences. The password row is expected to open
 * set-password at first, and forgot-password once the stored password value is "1".
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.config.HttpServerConfig;
import com.dalronex.blockchain.network.NewHttpResponeCallBack;
import com.dalronex.blockchain.network.RequestApiData;
import com.dalronex.blockchain.presentation.view.widgets.self.VerificationCodeView;
import com.dalronex.blockchain.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private AccountBindActivity account;

    @Before
    public void setUp() throws Exception {
        // Logs in through the real login screen with the code the server printed.
        AppRun.login("13800138003");
        // Drops the MainActivity start left by login, so passwordRow sees only the row's own
        // start.
        AppRun.next();
        account = AppRun.launch(AccountBindActivity_.class, null);
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    /**
     * Returns the started intent so it can be handed to launch, as Android would deliver it.
     */
    private Intent passwordRow(Class<?> expected) {
        account.findViewById(R.id.set_charge_password_rl).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void weChatBindingIsRefusedAndNothingIsBound() {
        // Masking keeps the first three and last four digits: 13800138003 is shown as 138xxxx8003.
        assertEquals("138xxxx8003", text(R.id.account_bind_phone_number_tv));
        account.findViewById(R.id.account_bind_weixin_nickname_tv).performClick();
        AppRun.idle();
        assertEquals(app.getString(R.string.go_bind_weixin), text(R.id.account_bind_weixin_nickname_tv));
        // The two-argument getString defaults to null, so this passes only if an empty string is
        // stored under weixin_name.
        assertEquals("", PreferencesUtils.getString(app, "weixin_name"));
    }

    @Test
    public void aBoundWeChatIsUnboundOnceTheUserConfirms() {
        // the request the app sends after a WeChat sign-in, which the sign-in stand-in refuses
        Map<String, String> bind = new HashMap<>();
        bind.put("openid", "wx-openid-3");
        bind.put("nickname", "微信三号");
        // Binds a nickname by calling the bind API directly, which tapping the screen cannot do
        // here.
        RequestApiData.getInstance().reques(bind, HttpServerConfig.bindWeixin, new NewHttpResponeCallBack.SimpleImpl());
        AppRun.idle();
        // A fresh login is relied on to load the new binding before the screen is reopened.
        AppRun.login("13800138003");
        account = AppRun.launch(AccountBindActivity_.class, null);
        assertEquals("微信三号", text(R.id.account_bind_weixin_nickname_tv));

        account.findViewById(R.id.account_bind_weixin_nickname_tv).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您要解绑微信，确定要继续吗", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertEquals("微信三号", text(R.id.account_bind_weixin_nickname_tv));

        account.findViewById(R.id.account_bind_weixin_nickname_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(app.getString(R.string.go_bind_weixin), text(R.id.account_bind_weixin_nickname_tv));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Logging in again before the check makes the stored nickname come from the server after
        // the unbind, not only from the screen.
        AppRun.login("13800138003");
        assertEquals("", PreferencesUtils.getString(app, "weixin_name"));
    }

    /** Types digits into a VerificationCodeView with the soft keyboard and lets what they send come in. */
    static void type(View code, String digits) {
        code.performClick();
        // Each commitText of one character feeds one digit, as a soft keyboard would.
        InputConnection ic = code.onCreateInputConnection(new EditorInfo());
        for (char c : digits.toCharArray()) {
            ic.commitText(String.valueOf(c), 1);
        }
        AppRun.idle();
    }

    @Test
    public void payPasswordIsSetOnceBothEntriesAgree() {
        SetPasswordActivity activity = AppRun.launch(SetPasswordActivity_.class, passwordRow(SetPasswordActivity_.class));
        VerificationCodeView code = activity.findViewById(R.id.verificationcodeview);
        TextView next = activity.findViewById(R.id.set_password_click_tv);
        TextView title = activity.findViewById(R.id.title_tv);
        // Three digits are too short; three more make six, and the next tap moves on to the
        // confirm entry.
        type(code, "123");
        next.performClick();
        assertEquals("请输入符合长度密码", ShadowToast.getTextOfLatestToast());
        type(code, "456");
        next.performClick();
        assertEquals("请再次输入密码", title.getText().toString());
        // A differing confirmation is rejected and the title returns to the first step, so the
        // flow restarts.
        type(code, "654321");
        next.performClick();
        assertEquals("两次密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals("设置交易密码", title.getText().toString());

        // Six single-character deletions empty the view before the matching pair is typed.
        for (int i = 0; i < 6; i++) {
            code.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        }
        type(code, "123456");
        next.performClick();
        type(code, "123456");
        next.performClick();
        AppRun.idle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The app records a set pay password locally as "1".
        assertEquals("1", PreferencesUtils.getString(app, "password"));
        assertTrue(activity.isFinishing());

        account = AppRun.launch(AccountBindActivity_.class, null);
        assertEquals("修改", text(R.id.set_charge_password_tv));
        passwordRow(ForgetPasswordActivity_.class);
    }

    @Test
    public void payPasswordIsChangedWithTheServersCode() {
        // Marks a pay password as already set, so the row opens the forgot-password screen.
        PreferencesUtils.putString(app, "password", "1");
        ForgetPasswordActivity activity = AppRun.launch(ForgetPasswordActivity_.class, passwordRow(ForgetPasswordActivity_.class));
        assertEquals("138xxxx8003", ((TextView) activity.findViewById(R.id.forget_password_phone_number_et)).getText().toString());
        activity.findViewById(R.id.forget_password_send_verification_code_tv).performClick();
        AppRun.idle();
        EditText code = activity.findViewById(R.id.forget_password_verification_code_et);
        ((EditText) activity.findViewById(R.id.new_password_et)).setText("654321");
        ((EditText) activity.findViewById(R.id.new_ok_password_et)).setText("654320");
        // Chooses a code sure to differ from the printed one: 000000, or 111111 when the printed
        // code is 000000.
        code.setText("000000".equals(AppRun.codeFor("13800138003")) ? "111111" : "000000");
        activity.findViewById(R.id.forget_password_tv).performClick();
        // This mismatch is caught on the device, so the toast is checked without running the
        // looper.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.new_ok_password_et)).setText("654321");
        activity.findViewById(R.id.forget_password_tv).performClick();
        AppRun.idle();
        // The wrong code is refused, and the screen stays open for another try.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // The right code is the one the server logged when send was tapped.
        code.setText(AppRun.codeFor("13800138003"));
        activity.findViewById(R.id.forget_password_tv).performClick();
        AppRun.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
