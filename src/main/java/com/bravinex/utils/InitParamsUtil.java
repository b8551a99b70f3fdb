/*
 * Reads the bundled asset init.properties into an InitParamsBean. String keys are copied only when
 * present, and flag keys become true only for the exact text "true". A second method looks up one
 * key and returns an empty string when it is missing. Both methods throw IOException when the file
 * loads with no entries.
 */
package com.bravinex.utils;

import android.content.Context;

import com.bravinex.bean.InitParamsBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class InitParamsUtil {

	public static void loadInitParams(Context context, InitParamsBean initParam) throws IOException {

		Properties properties = new Properties();
		properties.load(context.getAssets().open("init.properties"));
		// A file that loads but has no entries is treated as a failure rather than leaving every
		// field at its default.
		if (properties.isEmpty())
			throw new IOException();

		if (initParam == null) {
			initParam = new InitParamsBean();
		}

		// 初始化
		String appIdValue = properties.getProperty("appId");
		// Each setter runs only when its key exists, so fields for absent keys keep whatever value
		// the bean already held.
		if (appIdValue != null) {
			initParam.setAppId(appIdValue);
		}

		String appSecretValue = properties.getProperty("appSecret");
		if (appSecretValue != null) {
			initParam.setAppSecret(appSecretValue);
		}

		String fenteNixAppIdValue = properties.getProperty("fenteNixAppId");
		if (fenteNixAppIdValue != null) {
			initParam.setFenteNixAppId(fenteNixAppIdValue);
		}

		String fenteNixAppKeyValue = properties.getProperty("fenteNixAppKey");
		if (fenteNixAppKeyValue != null) {
			initParam.setFenteNixAppKey(fenteNixAppKeyValue);
		}
		String dwSourceValue = properties.getProperty("dwSource");
		if (dwSourceValue != null) {
			initParam.setDwSource(dwSourceValue);
		}

		String dwChannelIdValue = properties.getProperty("dwChannelId");
		if (dwChannelIdValue != null) {
			initParam.setDwChannelId(dwChannelIdValue);
		}

		// 引导显示三方登录
		String showAllThirdLoginValue = properties.getProperty("isShowAllThirdLogin");
		if (showAllThirdLoginValue != null) {
			// The comparison is exact and case-sensitive, so "True", "yes" or "1" all set the flag
			// to false; only a missing key leaves it untouched.
			if (showAllThirdLoginValue.equals("true")) {
				initParam.setShowAllThirdLogin(true);
			} else {
				initParam.setShowAllThirdLogin(false);
			}
		}
			 //单独QQ登录
		String justShowQQLoginValue = properties.getProperty("isJustShowQQLogin");
		if (justShowQQLoginValue != null) {
			if (justShowQQLoginValue.equals("true")) {
				initParam.setJustShowQQLogin(true);
			} else {
				initParam.setJustShowQQLogin(false);
			}
		}
		   //单独微博登录
		String justShowWeiboLoginValue = properties.getProperty("isJustShowWeiboLogin");
		if (justShowWeiboLoginValue != null) {
			if (justShowWeiboLoginValue.equals("true")) {
				initParam.setJustShowWeiboLogin(true);
			} else {
				initParam.setJustShowWeiboLogin(false);
			}
		}
		//  显示Facebook登录入口
		String showFaceBookLoginValue = properties.getProperty("isShowFaceBookLogin");
		if (showFaceBookLoginValue != null) {
			if (showFaceBookLoginValue.equals("true")) {
				initParam.setShowFaceBookLogin(true);
			} else {
				initParam.setShowFaceBookLogin(false);
			}
		}
			 //单独微信登录
		String showWeixinLoginValue = properties.getProperty("isShowWeixinLogin");
		// The key isShowWeixinLogin feeds the JustShowWeixinLogin setter, so its name does not
		// follow the pattern of the other keys.
		if (showWeixinLoginValue != null) {
			if (showWeixinLoginValue.equals("true")) {
				initParam.setJustShowWeixinLogin(true);
			} else {
				initParam.setJustShowWeixinLogin(false);
			}
		}
		 //单独显示领取礼包
		String justShowGetGiftValue = properties.getProperty("isJustShowGetGift");
		if (justShowGetGiftValue != null) {
			if (justShowGetGiftValue.equals("true")) {
				initParam.setJustShowGetGift(true);
			} else {
				initParam.setJustShowGetGift(false);
			}
		}


	}

	/**
	 * Reloads the properties file on every call, so a caller reading many keys pays one asset read
	 * per key.
	 */
	public static String getInitPropertiesValueByKey(Context context, String key) throws IOException {
		Properties properties = new Properties();
		InputStream inputStream = context.getAssets().open("init.properties");
		properties.load(inputStream);
		if (properties.isEmpty())
			throw new IOException();

		String value = properties.getProperty(key);

		inputStream.close();

		// A missing key returns "" rather than null, so callers cannot tell an absent key from one
		// set to an empty value.
		if (value != null) {
			return value;
		} else {
			return "";
		}
	}
}
