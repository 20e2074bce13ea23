/*
 * Robolectric test of the nickname editor without the backend rule. The screen prefills the name
 * stored in the preferences and refuses an empty submit. A non-empty submit finishes the screen
 * and hands the new name back as its result.
 */
package com.dalronex.blockchain.presentation.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalronex.blockchain.R;
import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeNickNameActivityTest {

    @Test
    public void refusesAnEmptyNameThenReturnsTheEditedOne() {
        // Seeds the stored username before the screen is built, because the edit field is filled
        // from it at setup.
        PreferencesUtils.putString(BlockChainApplycation.getApplication(), "username", "小明");
        Activity activity = Robolectric.buildActivity(ChangeNickNameActivity_.class).setup().get();
        EditText et = activity.findViewById(R.id.change_nick_name_et);
        assertEquals("小明", et.getText().toString());

        // An empty name raises a toast and leaves the screen open.
        et.setText("");
        activity.findViewById(R.id.change_nick_name_submit_tv).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        et.setText("小红");
        activity.findViewById(R.id.change_nick_name_submit_tv).performClick();
        assertTrue(activity.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
        // A successful submit sets result code 1001, with the new name under the "name" extra.
        assertEquals(1001, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("小红", result.getStringExtra("name"));
    }
}
