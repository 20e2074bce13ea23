/*
 * Robolectric tests that drive the real-name identity screen and the transfer screen end to end.
 * The first two tests log a phone number in and start each screen from the intent that
 * AppRun.next() hands back. They click views and read the latest toast after each step, then
 * return to earlier screens with pause and resume so those screens show the new state. The
 * identity test checks the form's input checks in order, picks a gallery photo across a screen
 * recreation, and expects the My page status to change. The transfer test covers each amount and
 * address check, the first-time password setup, a paid transfer, a refusal after the password step
 * and the go-home button. Login, prize drawing, text lookup and code typing come from the other
 * activity tests.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static com.dalronex.blockchain.presentation.view.activities.AccountBindActivityTest.type;
import static com.dalronex.blockchain.presentation.view.activities.WalletActivityTest.draw;
import static com.dalronex.blockchain.presentation.view.activities.WalletActivityTest.login;
import static com.dalronex.blockchain.presentation.view.activities.WalletActivityTest.openDetails;
import static com.dalronex.blockchain.presentation.view.activities.WalletActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class TransferAccountsActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own backend
     * rule object.
     */
    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /**
     * The form accepts this 18-character value. Dropping its first character leaves 17 characters,
     * which the form rejects with the wrong-number toast.
     */
    private static final String ID_NUMBER = "11010519491231002X";

    /** Starts the activity and keeps its controller, so that it can be paused and resumed as the user comes back to it. */
    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. Keeping the controller lets
        // a test pause, resume or recreate the same instance later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Flushes queued main-looper work, so whatever the screen posts while starting has run
        // before the caller asserts.
        AppRun.idle();
        return controller;
    }

    private static void back(ActivityController<?> controller) {
        // A pause followed by a resume is how the test stands in for the user coming back. The
        // assertions after back() expect the screen to show fresh status on resume.
        controller.pause().resume();
        AppRun.idle();
    }

    /** Puts an 800 px photo into the gallery (MediaStore), taps the photo and picks it there; Android may recreate the screen (its controller) while the gallery is open. */
    private static File pickPhoto(IdentityActivity identity, ActivityController<?> recreated) throws Exception {
        ContentResolver resolver = identity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "id.jpg");
        // The insert returns a content Uri. That Uri is what the fake gallery hands back as the
        // pick result.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File photo;
        // Reads the DATA column to learn the file path MediaStore gave the new row, so real JPEG
        // bytes can be written there.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            photo = new File(c.getString(0));
        }
        // The directory behind that path may not exist yet, and FileOutputStream would fail
        // without it.
        photo.getParentFile().mkdirs();
        // An 800x500 solid-colour bitmap. Its width is the number the identity test later checks
        // on the file.
        Bitmap bitmap = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Tapping the photo must start an ACTION_PICK for result, which the next line reads back
        // from the shadow.
        identity.findViewById(R.id.id_iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(identity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // When a controller is passed, the activity is recreated between the pick request and its
        // result. The result then goes to the new instance, so callers must fetch controller.get()
        // again afterwards.
        if (recreated != null) {
            identity = (IdentityActivity) recreated.recreate().get();
        }
        // RESULT_OK with the inserted Uri as data is the same reply a gallery app gives.
        shadowOf(identity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return photo;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void identityIsSubmittedWithAnAlbumPhotoAndShownOnTheMyPage() throws Exception {
        // AppRun.login leaves a pending MainActivity_ start, and AppRun.next() returns that intent
        // for start().
        AppRun.login("13800138020");
        ActivityController<MainActivity_> main = start(MainActivity_.class, AppRun.next());
        // Switches to the My tab, where the status line still shows the unverified text.
        main.get().findViewById(R.id.main_my_tv).performClick();
        assertEquals("实名后领取888体能", text(main.get().getWindow().getDecorView(), R.id.id_status_tv));
        main.get().findViewById(R.id.real_name_rl).performClick();
        ActivityController<IdentityActivity_> controller = start(IdentityActivity_.class, AppRun.next());
        IdentityActivity identity = controller.get();

        View submit = identity.findViewById(R.id.transfer_accounts_click_tv);
        // The three checks run in order (name, then ID number, then photo), and each click stops
        // at the first one that fails.
        submit.performClick();
        assertEquals("名字不能为空", toast());
        ((EditText) identity.findViewById(R.id.name_et)).setText("张三");
        ((EditText) identity.findViewById(R.id.id_number_et)).setText(ID_NUMBER.substring(1));
        submit.performClick();
        assertEquals("请输入正确的身份证号", toast());
        ((EditText) identity.findViewById(R.id.id_number_et)).setText(ID_NUMBER);
        submit.performClick();
        assertEquals("请上传图片", toast());

        // Passing the controller makes the photo result land on a recreated screen.
        File photo = pickPhoto(identity, controller);
        // The old instance and its views were replaced by the recreation, so the instance and the
        // submit button are looked up again.
        identity = controller.get();
        submit = identity.findViewById(R.id.transfer_accounts_click_tv);
        // The preview is 300 px wide while the gallery file still decodes at 800 px. The screen
        // shows a scaled copy and leaves the picked file as it was.
        assertEquals(300, identity.findViewById(R.id.id_iv).getBackground().getIntrinsicWidth());
        assertEquals(800, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        submit.performClick();
        // Runs the queued upload work before the success toast and the finishing state are
        // checked.
        AppRun.idle();
        assertEquals("上传成功", toast());
        assertTrue(identity.isFinishing());

        // Coming back to the main screen must refresh the status line from unverified to approved.
        back(main);
        assertEquals("已通过", text(main.get().getWindow().getDecorView(), R.id.id_status_tv));
    }

    @Test
    public void transferPassesTheChecksTakesThePasswordAndGoesHome() throws Exception {
        // Logs in a first account only to read its stored invite value, which later serves as the
        // target wallet address.
        login("13800138029");
        String address = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "invite");
        AppRun.login("13800138019");
        ActivityController<MainActivity_> main = start(MainActivity_.class, AppRun.next());
        main.get().findViewById(R.id.main_my_tv).performClick();
        AppRun.idle();
        // The My tab hides the home banner. The last assertions expect the banner again after
        // going home.
        assertFalse(main.get().findViewById(R.id.home_banner_rl).isShown());
        // One draw of game 1 gives the second account a chain-coin balance of 5, as the balance
        // line then shows.
        draw(1);
        WalletDetailsActivity details = openDetails(AppRun.launch(WalletActivity_.class, null), 1);
        details.findViewById(R.id.transfer_accounts_tv).performClick();
        ActivityController<TransferAccountsActivity_> transfer = start(TransferAccountsActivity_.class, AppRun.next());
        TransferAccountsActivity t = transfer.get();
        assertEquals("当前余额:5", t.mAccountNumberTv.getText().toString());
        assertEquals("转账需要进行身份认证", t.mAuthenticationTv.getText().toString());
        View ok = t.findViewById(R.id.transfer_accounts_click_tv);
        // Without identity approval the transfer is refused before any amount or address check.
        ok.performClick();
        assertEquals("实名认证未通过,暂时不能转账", toast());

        t.mAuthenticationClickTv.performClick();
        IdentityActivity identity = AppRun.launch(IdentityActivity_.class, AppRun.next());
        ((EditText) identity.findViewById(R.id.name_et)).setText("李四");
        ((EditText) identity.findViewById(R.id.id_number_et)).setText(ID_NUMBER);
        // No recreation this time; the photo result goes straight to this identity screen.
        pickPhoto(identity, null);
        identity.findViewById(R.id.transfer_accounts_click_tv).performClick();
        AppRun.idle();
        // Resuming the transfer screen must re-read the status, which now states approval and the
        // 1-coin minimum.
        back(transfer);
        assertEquals("身份认证通过,1链币起提", t.mAuthenticationTv.getText().toString());

        t.mAddressEt.setText(address);
        t.mAccountNumberEt.setText("6");
        // No password is set yet, so this click opens SetPasswordActivity before the 6 > 5 balance
        // check runs. The code is typed twice, once to set it and once to confirm it.
        ok.performClick();
        SetPasswordActivity set = AppRun.launch(SetPasswordActivity_.class, AppRun.next());
        View code = set.findViewById(R.id.verificationcodeview);
        type(code, "123456");
        set.findViewById(R.id.set_password_click_tv).performClick();
        type(code, "123456");
        set.findViewById(R.id.set_password_click_tv).performClick();
        AppRun.idle();
        assertEquals("设置成功", toast());

        // With a password now set, the same 6 is checked against the balance of 5 and refused.
        ok.performClick();
        assertEquals("余额不足", toast());
        t.mAccountNumberEt.setText("");
        ok.performClick();
        assertEquals("转账数量不能为空", toast());
        // A lone dot counts as an empty amount, just like the empty string.
        t.mAccountNumberEt.setText(".");
        ok.performClick();
        assertEquals("转账数量不能为空", toast());
        // 0.5 is below the 1-coin minimum named in the status line.
        t.mAccountNumberEt.setText("0.5");
        ok.performClick();
        assertEquals("不满足起提标准", toast());
        // A valid amount of 2 gets past the amount checks, so the empty address is the next thing
        // rejected.
        t.mAccountNumberEt.setText("2");
        t.mAddressEt.setText("");
        ok.performClick();
        assertEquals("钱包地址不能为空", toast());
        t.mAddressEt.setText(address);
        ok.performClick();
        // The intent for the password screen carries the target address as an extra.
        Intent pay = AppRun.next();
        assertEquals(address, pay.getStringExtra("address"));
        InputPasswordActivity password = AppRun.launch(InputPasswordActivity_.class, pay);
        code = password.findViewById(R.id.verificationcodeview);
        // A wrong code gives a toast and leaves the screen open. The right code finishes it and
        // leads to the success screen.
        type(code, "654321");
        assertEquals("密码错误,请重新输入密码", toast());
        type(code, "123456");
        assertTrue(password.isFinishing());
        TransferSuccessActivity success = AppRun.launch(TransferSuccessActivity_.class, AppRun.next());

        WalletActivity wallet = AppRun.launch(WalletActivity_.class, null);
        // Row 1 is the chain-coin row, and it now shows 3 because 5 - 2 = 3.
        assertEquals("3", text(((XRecyclerView) wallet.findViewById(R.id.recycle)).getChildAt(1), R.id.wallet_item_value_tv));
        // 4 is more than the remaining 3, yet the transfer screen still goes on to the password
        // step. The refusal comes only after the code is typed, and the password screen stays
        // open.
        t.mAccountNumberEt.setText("4");
        ok.performClick();
        password = AppRun.launch(InputPasswordActivity_.class, AppRun.next());
        type(password.findViewById(R.id.verificationcodeview), "123456");
        assertEquals("余额不足", toast());
        assertFalse(password.isFinishing());

        // Going home starts MainActivity_. The still-running main screen switches back to its home
        // tab, so the banner is shown and the My page name is hidden.
        success.findViewById(R.id.go_home_tv).performClick();
        AppRun.idle();
        assertEquals(MainActivity_.class.getName(), AppRun.next().getComponent().getClassName());
        assertTrue(main.get().findViewById(R.id.home_banner_rl).isShown());
        assertFalse(main.get().findViewById(R.id.my_name_tv).isShown());
    }

    @Test
    public void goHomeStartsTheMainScreenWhenTheOldOneIsGone() {
        // Builds a main screen and destroys it at once, so no live main screen exists when going
        // home. The button must still start a new one.
        Robolectric.buildActivity(MainActivity_.class).setup().destroy();
        TransferSuccessActivity success = AppRun.launch(TransferSuccessActivity_.class, null);
        success.findViewById(R.id.go_home_tv).performClick();
        assertEquals(MainActivity_.class.getName(), AppRun.next().getComponent().getClassName());
    }
}
