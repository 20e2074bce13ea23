/*
 * Turns a link found on a page into a full URL. Links starting with "http" pass through unchanged,
 * "//" links get "http:" in front, "/" paths are joined to the scheme and host of the page URL,
 * and any other link is joined to the page URL up to its last slash.
 */
package com.dalronex.blockchain.util;

import android.util.Log;

/**
 * 处理控件中url
 */
public class UrlUtil {
	public static final String TAG = UrlUtil.class.getSimpleName();
	
	
	/**
	 * 
	 * @param url相对地址
	 * @param webUrl本页面地址
	 * @return返回正规url
	 */
	public static String getRegularUrl(String url,String webUrl) {
		//0.绝对地址（http开头）直接返回
		Log.i(TAG, "getRegularUrl: ----------------" +url);
		//1.获得当前url的格式
		if(!url.startsWith("http")){
			//2.判断url是否是"//"开头
			if(url.startsWith("//")){
				//为当前地址添加http
				url ="http:" + url;
				
			}else if(url.startsWith("/")){
				//"/"开头是主机根目录下的地址
				url = webUrl.replaceFirst("^(\\w+://[^/]*).*$", "$1") + url;
			}else{
				url = getStart(webUrl) + url;
				Log.i(TAG, "getRegularUrl: ----------------" +url);
			}
			
		}
		return url;
	}
	
	/**
	 * 获得访问地址
	 * @return
	 */
	public static String getStart(String url) {
		//3.获得截取字符串
		return 	url.substring(0, url.lastIndexOf("/")+1); //包含lastIndexOf拿到"/"
	}
	

}
