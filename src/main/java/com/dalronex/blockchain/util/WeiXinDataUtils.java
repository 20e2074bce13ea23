/*
 * Pulls single fields out of a WeChat user-data JSON string. Each method parses the whole string
 * and reads its field only if the raw text contains the field name. It returns "" when the name is
 * absent or when parsing or reading throws. If the name appears only inside another key or a
 * value, getString throws, and the catch still gives "".
 */
package com.dalronex.blockchain.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理微信返回参数
 */
public class WeiXinDataUtils {
	
	/**
	 * 获取微信头像url
	 * 
	 * @param weixinContent
	 * @return
	 */
	public static String getHeadUrldFromData(String weixinContent) {
		try {
			String headurl = "";
			JSONObject result = new JSONObject(weixinContent);
			if(weixinContent.contains("icon")) {
			headurl = result.getString("icon");
			
			}
			return headurl;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取微信昵称
	 * 
	 * @param weixinContent
	 * @return
	 * 
	 */
	public static String getHeadNickNameFromData(String weixinContent) {
		try {
			  String nickname = "";
			JSONObject result = new JSONObject(weixinContent);
			if(weixinContent.contains("nickname")) {
				nickname = result.getString("nickname");
			}
			return nickname;
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		return "";
	}
	
	
	
	/**
	 * 获取微信unionid
	 * 
	 * @param weixinContent
	 * @return
	 */
	public static String getunionidFromData(String weixinContent) {
		try {
			String unionId = "";
			JSONObject result = new JSONObject(weixinContent);
			if(weixinContent.contains("unionid")) {
			 unionId = result.getString("unionid");
			}
			return unionId;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取微信openid
	 * 
	 * @param weixinContent
	 * @return
	 */
	public static String getOpneiddFromData(String weixinContent) {
		try {
			String openId = "";
			JSONObject result = new JSONObject(weixinContent);
			if(weixinContent.contains("openid")) {
			openId = result.getString("openid");
			
			}
			
			return openId;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	
	/**
	 * 获取微信性别
	 * "0" 为男，其余为女
	 * @param weixinContent
	 * @return
	 * 
	 */
	public static String getSexFromData(String weixinContent) {
		try {
			String gender = "";
			JSONObject result = new JSONObject(weixinContent);
			// Only the string "0" maps to "男"; any other gender value, including "1", maps to "女".
			// If the field is absent, the result stays "".
			if(weixinContent.contains("gender")) {
				gender = result.getString("gender");
				if("0".equals(gender)) {
				gender = "男";
				}else{
					gender = "女";
				}
			}
			
			return gender;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
