/*
 * Checks what UserInfoUtils stores in preferences from a login's JSON, reading the values back
 * through PreferencesUtils with the application context.
 */
package com.dalronex.blockchain.util;

import static org.junit.Assert.assertEquals;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user info that a login stores, as LoginActivity clears and saves it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilsTest {

    private static String get(String key) {
        return PreferencesUtils.getString(BlockChainApplycation.getApplication(), key);
    }

    @Test
    public void aWechatAvatarWithoutAnAvatarKeepsTheFieldsAfterIt() throws Exception {
        // The JSON has wimg but no img; userid and invite, which come after it, must still be
        // saved.
        UserInfoUtils.saveUserInfoToLocal(new JSONObject("{\"username\":\"a\",\"wimg\":\"w.png\",\"userid\":\"7\",\"invite\":\"ABC123\"}"));
        assertEquals("7", get("user_id"));
        assertEquals("ABC123", get("invite"));
        assertEquals("w.png", get("weixin_headurl"));
    }

    @Test
    public void theNextLoginKeepsNoneOfTheLastUsersWechatOrIdentity() throws Exception {
        UserInfoUtils.saveUserInfoToLocal(new JSONObject("{\"img\":\"a.png\",\"userid\":\"7\",\"openid\":\"o7\",\"wimg\":\"w.png\",\"iden\":2}"));
        UserInfoUtils.clearUserInfoToLocal();
        UserInfoUtils.saveUserInfoToLocal(new JSONObject("{\"userid\":\"8\"}"));
        assertEquals("", get("weixin_openid"));
        assertEquals("", get("weixin_headurl"));
        // Reading 0 rather than the default 4 shows that the old iden 2 is gone and that 0 was
        // stored.
        assertEquals(0, PreferencesUtils.getInt(BlockChainApplycation.getApplication(), "iden", 4));
    }
}
