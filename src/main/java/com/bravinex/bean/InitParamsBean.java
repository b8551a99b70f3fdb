/*
 * Serializable holder of startup configuration: application and channel identifiers, keys, and
 * flags choosing which login options and which gift entry to show. Values arrive through the
 * twelve-argument constructor or through setters, and any field not given keeps its initializer. A
 * fixed serialVersionUID lets stored instances be read back while the field layout stays
 * compatible.
 */
package com.bravinex.bean;

import java.io.Serializable;

public class InitParamsBean implements Serializable{
	/**
	 * Changing this number makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7748185532242229618L;

	
	private String appId = "";  //应用Id
	private String appSecret = "";  // 发布第三方应用的密钥 用来免登录验证
	/**
	 * Neither constructor assigns this and it has no setter, so within this class only its
	 * initializer, or a deserialized stream, sets the value getDwSecret returns.
	 */
	private String dwSecret = "YOUR_DW_SECRET";	//约定好的登录密钥
	private String dwSource = "";		 // 渠道来源
	private String dwChannelId = "";  // 用来免登录验证
	
	private String fenteNixAppId = "";	//提供给爱贝的 AppId 
	private String fenteNixAppKey = "";	//提供给爱贝的 AppKey 
	
	private boolean isShowAllThirdLogin = false;
	private boolean isJustShowWeiboLogin = false;
	private boolean isShowFaceBookLogin = false;
	private boolean isJustShowWeixinLogin = false;
	private boolean isJustShowQQLogin = false;
	private boolean isJustShowGetGift = false;					// 是否只显示领取礼包
	
	/**
	 * Leaves every field at its initializer: all flags false, and every string empty except
	 * dwSecret.
	 */
	public InitParamsBean() {super();}
	
	/**
	 * isJustShowWeixinLogin comes before isShowFaceBookLogin here, unlike the field declarations,
	 * so arguments written in field order swap those two flags.
	 */
	public InitParamsBean(String appId, String appSecret, String dwSource,
			String dwChannelId, String fenteNixAppId, String fenteNixAppKey,
			boolean isShowAllThirdLogin, boolean isJustShowWeiboLogin,
			boolean isJustShowWeixinLogin, boolean isShowFaceBookLogin,
			boolean isJustShowQQLogin,boolean isJustShowGetGift) {
		super();
		this.appId = appId;
		this.appSecret = appSecret;
		this.dwSource = dwSource;
		this.dwChannelId = dwChannelId;
		this.fenteNixAppId = fenteNixAppId;
		this.fenteNixAppKey = fenteNixAppKey;
		this.isShowAllThirdLogin = isShowAllThirdLogin;
		this.isJustShowWeiboLogin = isJustShowWeiboLogin;
		this.isJustShowWeixinLogin = isJustShowWeixinLogin;
		this.isShowFaceBookLogin = isShowFaceBookLogin;
		this.isJustShowQQLogin = isJustShowQQLogin;
		this.isJustShowGetGift = isJustShowGetGift;
	}
	
	public String getAppId() {
		return appId;
	}
	/**
	 * Setters store whatever they are given, including null, which the matching getter then
	 * returns in place of the empty default.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDwSecret() {
		return dwSecret; 
	}
	
	public String getDwSource() {
		return dwSource;
	}
	public void setDwSource(String dwSource) {
		this.dwSource = dwSource;
	}
	public String getDwChannelId() {
		return dwChannelId;
	}
	public void setDwChannelId(String dwChannelId) {
		this.dwChannelId = dwChannelId;
	}
	public String getFenteNixAppId() {
		return fenteNixAppId;
	}
	public void setFenteNixAppId(String fenteNixAppId) {
		this.fenteNixAppId = fenteNixAppId;
	}
	public String getFenteNixAppKey() {
		return fenteNixAppKey;
	}
	public void setFenteNixAppKey(String fenteNixAppKey) {
		this.fenteNixAppKey = fenteNixAppKey;
	}
	public boolean isShowAllThirdLogin() {
		return isShowAllThirdLogin;
	}
	public void setShowAllThirdLogin(boolean isShowAllThirdLogin) {
		this.isShowAllThirdLogin = isShowAllThirdLogin;
	}
	public boolean isJustShowWeiboLogin() {
		return isJustShowWeiboLogin;
	}
	public void setJustShowWeiboLogin(boolean isJustShowWeiboLogin) {
		this.isJustShowWeiboLogin = isJustShowWeiboLogin;
	}
	public boolean isJustShowWeixinLogin() {
		return isJustShowWeixinLogin;
	}
	public void setJustShowWeixinLogin(boolean isJustShowWeixinLogin) {
		this.isJustShowWeixinLogin = isJustShowWeixinLogin;
	}
	public boolean isShowFaceBookLogin() {
		return isShowFaceBookLogin;
	}
	public void setShowFaceBookLogin(boolean isShowFaceBookLogin) {
		this.isShowFaceBookLogin = isShowFaceBookLogin;
	}
	public boolean isJustShowQQLogin() {
		return isJustShowQQLogin;
	}
	public void setJustShowQQLogin(boolean isJustShowQQLogin) {
		this.isJustShowQQLogin = isJustShowQQLogin;
	}
	
	public boolean isJustShowGetGift() {
		return isJustShowGetGift;
	}

	public void setJustShowGetGift(boolean isJustShowGetGift) {
		this.isJustShowGetGift = isJustShowGetGift;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
	
}
