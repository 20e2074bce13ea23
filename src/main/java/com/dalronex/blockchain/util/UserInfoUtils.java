/*
 * Keeps the user's profile in app preferences through PreferencesUtils and the application
 * context. saveUserInfoToLocal copies each known JSON field to its own key, and
 * clearUserInfoToLocal blanks those same keys. isLogin checks only the "token" key, which none of
 * these methods writes or clears.
 */
package com.dalronex.blockchain.util;

import android.text.TextUtils;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class UserInfoUtils {
	
	/**
	 * 将userinfo 保存到 本地手机存储中
	 * @param userInfoJson
	 */
	public static void saveUserInfoToLocal (JSONObject userInfoJson){
		
		// Several JSON names map to different keys: "wechat" to "weixin_name", "img" to "headurl",
		// "userid" to "user_id", "openid" to "weixin_openid", "wimg" to "weixin_headurl" and "aaa"
		// to "password". Absent fields leave their stored value untouched. Each write happens as
		// it is reached, so a JSONException stops the rest but keeps the earlier writes.
		try {
			if(userInfoJson.has("username")){	
			PreferencesUtils.putString(BlockChainApplycation.getApplication(), "username", userInfoJson.getString("username"));
			}
			
			if(userInfoJson.has("sex")){
			PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sex", userInfoJson.getString("sex"));
			}
			if(userInfoJson.has("birthday")){
			PreferencesUtils.putString(BlockChainApplycation.getApplication(), "birthday", userInfoJson.getString("birthday"));
			}
			// Unlike the other fields, a missing "wechat" blanks "weixin_name" instead of keeping
			// the old value.
			if(userInfoJson.has("wechat")){
				PreferencesUtils.putString(BlockChainApplycation.getApplication(),"weixin_name", userInfoJson.getString("wechat"));
			}else{
				PreferencesUtils.putString(BlockChainApplycation.getApplication(),"weixin_name", "");
			}
			if(userInfoJson.has("phone")){
			PreferencesUtils.putString(BlockChainApplycation.getApplication(), "phone", userInfoJson.getString("phone"));
			}
			if(userInfoJson.has("img")){
			PreferencesUtils.putString(BlockChainApplycation.getApplication(), "headurl", userInfoJson.getString("img"));
			}
			if(userInfoJson.has("userid")){
				PreferencesUtils.putString(BlockChainApplycation.getApplication(), "user_id", userInfoJson.getString("userid"));
			}
			if(userInfoJson.has("invite")){
				PreferencesUtils.putString(BlockChainApplycation.getApplication(), "invite", userInfoJson.getString("invite"));
			}
			if(userInfoJson.has("openid")){
				PreferencesUtils.putString(BlockChainApplycation.getApplication(), "weixin_openid", userInfoJson.getString("openid"));
			}
			if(userInfoJson.has("wimg")){
				PreferencesUtils.putString(BlockChainApplycation.getApplication(), "weixin_headurl", userInfoJson.getString("wimg"));
			}
			if(userInfoJson.has("aaa")){
				PreferencesUtils.putString(BlockChainApplycation.getApplication(), "password", userInfoJson.getString("aaa"));
			}
			// getInt throws JSONException for a value it cannot read as a number; the catch below
			// logs it.
			if(userInfoJson.has("iden")){
				PreferencesUtils.putInt(BlockChainApplycation.getApplication(), "iden", userInfoJson.getInt("iden"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**清除用户信息
	 * 
	 */
	public static void clearUserInfoToLocal() {
		// Resets exactly the keys that saveUserInfoToLocal can write, with "iden" set back to 0.
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "username","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "sex","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "birthday","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(),"weixin_name","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "phone","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "headurl","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "user_id","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "invite","");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "password", "");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "weixin_openid", "");
		PreferencesUtils.putString(BlockChainApplycation.getApplication(), "weixin_headurl", "");
		PreferencesUtils.putInt(BlockChainApplycation.getApplication(), "iden", 0);

		
	}

	/**
	 * 判断是否登录
	 * @return
	 */
	public static boolean isLogin(){
		// A missing token defaults to "", so it counts as logged out.
		String token = PreferencesUtils.getString(BlockChainApplycation.getApplication(),"token","") ;
		if(TextUtils.isEmpty(token)){
			return false;
		}
		return  true;
	}

	/**
	 * Writes only "weixin_name", the same key that the save and clear methods use.
	 */
	public static void  saveUserInfoWeixinToLocal(String nickName) {
		PreferencesUtils.putString(BlockChainApplycation.getApplication(),"weixin_name", nickName);
	}
}
