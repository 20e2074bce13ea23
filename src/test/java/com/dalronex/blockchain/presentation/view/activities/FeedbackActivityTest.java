/*
 * Robolectric tests of the feedback screen with native graphics, so the picked screenshots are
 * real bitmaps whose pixels can be read. Setup logs a user in and opens the screen. It installs
 * the Photos helper and points its output path into the app's crop cache. Each screenshot goes
 * through the grid's add tile, a pick result and a crop result, then the test checks the grid, the
 * counters and the feedback stored by the backend.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalronex.blockchain.AppRun;
import com.dalronex.blockchain.R;
import com.dalronex.blockchain.common.cache.CacheDirectory;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {

    @Rule
    public final AppRun.Backend backend = new AppRun.Backend();

    private FeedbackActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        AppRun.login("13800138004");
        // Takes the started main-screen intent off the queue, so the feedback screen's own starts
        // come next.
        AppRun.next();
        activity = AppRun.launch(FeedbackActivity_.class, null);
        grid = activity.findViewById(R.id.grid);
        Photos.install();
        // The picked image is written to this path in the crop cache directory.
        Photos.path = CacheDirectory.getCropCacheDir(activity) + "/screenshot.jpg";
    }

    /**
     * Adds one solid-colour screenshot through the pick and crop round trip.
     */
    private void addScreenshot(int color) throws Exception {
        AppRun.idle();
        // The add tile is always the grid's last cell. With no screenshots the count is 1 and the
        // add index is 0; with one screenshot it is 1.
        int add = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        Photos.pick(activity, shadowOf(activity).getNextStartedActivityForResult().intent, color);
        Photos.crop(activity);
        AppRun.idle();
    }

    @Test
    public void sendsTheTextWithThePickedScreenshots() throws Exception {
        activity.findViewById(R.id.feedback_submit_tv).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.feedback_et)).setText("签到后体能没有到账");
        // The counter shows typed characters over the 50 limit: the nine-character text gives
        // "(9/50)".
        assertEquals("(9/50)", ((TextView) activity.findViewById(R.id.feedback_remaining)).getText().toString());

        addScreenshot(Color.RED);
        addScreenshot(Color.GREEN);
        // Two screenshots plus the add tile make three cells; the label shows 2 of at most 3.
        assertEquals(3, grid.getCount());
        assertEquals("您也可截图把出现的 bug 发送给我们 (2/3)", ((TextView) activity.findViewById(R.id.imgs_info_tv)).getText().toString());
        // Deleting the first cell removes the red screenshot, leaving the green one first and the
        // add tile second.
        grid.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        AppRun.idle();
        assertEquals(2, grid.getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.add_iv).getVisibility());
        Bitmap left = ((BitmapDrawable) grid.getChildAt(0).findViewById(R.id.src_iv).getBackground()).getBitmap();
        // Reads the centre pixel of the remaining picture: strong green and little red confirm
        // that the red one was removed.
        assertTrue(Color.green(left.getPixel(100, 100)) > 200 && Color.red(left.getPixel(100, 100)) < 40);

        activity.findViewById(R.id.feedback_submit_tv).performClick();
        AppRun.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The backend keeps received feedback in a private list, read here by reflection; the one
        // feedback sent must report one picture.
        Field feedbacks = BackendServer.class.getDeclaredField("feedbacks");
        feedbacks.setAccessible(true);
        assertEquals(1, ((List<JsonObject>) feedbacks.get(backend.server)).get(0).get("pictures").getAsInt());
    }
}
