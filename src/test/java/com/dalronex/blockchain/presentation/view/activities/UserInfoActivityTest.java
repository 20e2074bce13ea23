/*
 * Robolectric tests of the user info screen: nickname editing through a for-result screen, sex
 * through a popup, birthday through a date dialog, and the avatar through camera or album, then
 * crop and upload. Each test logs in and launches a fresh screen in setUp; the recreation test
 * swaps in its own controller-built instance. The Photos helper writes image files, answers the
 * album pick and runs the crop. Native graphics mode makes bitmaps hold real pixels, which the
 * colour checks in assertShows need.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    /**
     * The screen under test. Helpers read this field, so the recreation test reassigns it to the
     * new instance.
     */
    private UserInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800138001");
        // Drops the MainActivity_ start that login leaves pending, so later AppRun.next() calls
        // don't see it.
        AppRun.next();
        activity = AppRun.launch(UserInfoActivity_.class, null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the popup from a row, taps one option and requires the popup to be closed after the
     * choice.
     */
    private void popupTap(int row, int option) {
        activity.findViewById(row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(option).performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void nicknameFromTheEditScreenIsSavedAndShown() {
        assertEquals("用户8001", text(R.id.user_info_nickname_tv));
        activity.findViewById(R.id.user_info_nickname_rl).performClick();
        // The edit screen is launched with the exact intent the info screen asked for. Its result
        // code and data are then fed back by hand through receiveResult.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity nick = AppRun.launch(ChangeNickNameActivity_.class, edit);
        ((EditText) nick.findViewById(R.id.change_nick_name_et)).setText("小红");
        nick.findViewById(R.id.change_nick_name_submit_tv).performClick();
        shadowOf(activity).receiveResult(edit, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        AppRun.idle();
        assertEquals("小红", text(R.id.user_info_nickname_tv));
        assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sexChosenInThePopupIsSaved() {
        popupTap(R.id.user_info_sex_rl, R.id.change_sex_women_tv);
        AppRun.idle();
        assertEquals("女", text(R.id.user_info_sex_tv));
        // The chosen sex is also stored in preferences under "sex", not only shown on screen.
        assertEquals("女", PreferencesUtils.getString(BlockChainApplycation.getApplication(), "sex"));
    }

    @Test
    public void birthdayUpToTodayIsSavedAndALaterOneRefused() {
        // Calendar months start at 0, so month 2 is shown as 3, giving the expected "1990-3-5".
        pickDate(1990, 2, 5);
        assertEquals("1990-3-5", text(R.id.user_info_birthday_tv));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // A date one day after today must be refused with a toast, and the earlier birthday stays
        // on screen.
        pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        assertEquals("1990-3-5", text(R.id.user_info_birthday_tv));
    }

    private void pickDate(int year, int month, int day) {
        activity.findViewById(R.id.user_info_birthday_rl).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate moves the picker, and clicking the positive button sends the chosen date to
        // the screen's listener.
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    @Test
    public void cameraPhotoIsCroppedUploadedAndShown() throws Exception {
        Photos.install();
        popupTap(R.id.user_info_head_rl, R.id.tv_head_image_take_photo);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera output location kept in Photos.path must lie inside the avatar directory.
        assertTrue(Photos.path.startsWith(CacheDirectory.getAvatarDir() + "/"));
        // A 640x480 red image is written where the camera would write. The result carries no data,
        // so the screen has to read the file it named itself.
        Photos.write(Photos.path, 640, 480, Color.RED);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        uploadedAndShown(Color.RED);
    }

    @Test
    public void albumPhotoIsCopiedCroppedUploadedAndShown() throws Exception {
        Photos.install();
        // The album copy is expected at gallery.jpg in the crop cache directory, set before the
        // pick is answered.
        Photos.path = CacheDirectory.getCropCacheDir(activity) + "/gallery.jpg";
        popupTap(R.id.user_info_head_rl, R.id.tv_head_image_album);
        Photos.pick(activity, shadowOf(activity).getNextStartedActivityForResult().intent, Color.BLUE);
        uploadedAndShown(Color.BLUE);
    }

    @Test
    public void albumPhotoPickedWhileAndroidRecreatedTheScreenIsUploadedAndShown() throws Exception {
        ActivityController<UserInfoActivity_> controller = Robolectric.buildActivity(UserInfoActivity_.class).setup();
        activity = controller.get();
        Photos.install();
        Photos.path = CacheDirectory.getCropCacheDir(activity) + "/gallery.jpg";
        popupTap(R.id.user_info_head_rl, R.id.tv_head_image_album);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Recreation happens after the album request and before its result, so the pick must reach
        // the new instance.
        activity = controller.recreate().get();
        Photos.pick(activity, album, Color.GREEN);
        uploadedAndShown(Color.GREEN);
    }

    private void uploadedAndShown(int color) throws Exception {
        // Cropping comes first; the cropped avatar must already show at 200 px with the picked
        // colour before the upload runs.
        Photos.crop(activity);
        ImageView iv = activity.findViewById(R.id.user_info_head_go_iv);
        assertShows(iv, color);
        AppRun.idle();

        assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
        String head = PreferencesUtils.getString(BlockChainApplycation.getApplication(), "headurl");
        assertTrue(head, head.startsWith("http://appserver.example/avatar/"));
        // the head is loaded again from the server's copy
        for (int i = 0; i < 100 && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() != 200; i++) {
            Thread.sleep(50);
            AppRun.idleFor(50);
        }
        assertShows(iv, color);
    }

    private static void assertShows(ImageView iv, int color) {
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        int p = shown.getPixel(100, 100);
        // Only the red and blue channels are compared, and their summed difference must stay under
        // 24 to allow for JPEG loss. For green, both expected channels are 0.
        assertTrue(Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 24);
    }
}
