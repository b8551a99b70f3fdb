/*
 * Serializable record of one logged-in user: identifiers, tokens, token expiry, binding state,
 * account name, phone, nickname, login-mode flags, last login time and spare slots. Fields read
 * from the server carry a @JsonAlias with a short key, the client-side flags, third-party name and
 * spare fields carry @IgnoreValue, and lastLoginTime carries neither. Every string starts
 * non-null, so getters return "" rather than null until set, except lastLoginTime, which starts as
 * the creation time. setExpiry is the only setter that alters its input.
 */
package com.bravinex.bean;

import com.sp.util.jsona.anotation.IgnoreValue;
import com.sp.util.jsona.anotation.JsonAlias;

import java.io.Serializable;

/**
 * 用户的登录信息 ：用户名，ID号，和手机号
 * 
 */
public class UserBean implements Serializable {
	/**
	 * Changing this number makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5533559702289532582L;

	/**
	 * Fields have package access, so code in com.bravinex.bean can assign them directly and bypass
	 * setters such as setExpiry's conversion.
	 */
	@JsonAlias(name = "id")
	String userId = "";				//用户ID
	
	@JsonAlias(name = "t")
	String token = "";				//用户token
	
	@JsonAlias(name = "lt")
	String longToken = "";			//用户的另一个token
	
	@JsonAlias(name = "l")
	String expiry = "";				//token有效期到期时间
	
	@JsonAlias(name = "b")
	int isBind;						//是否绑定手机号
	
	@JsonAlias(name = "u")
	String userName = "";			//用户登录账号
	
	@JsonAlias(name = "mp")
	String phoneNumber = "";		//用户绑定的手机号
	
	@IgnoreValue
	boolean isThirdLogin;			//是否第三方登录
	@IgnoreValue
	boolean isIMEILogin;			//是否IMEI号登录
	@IgnoreValue
	boolean isRemember;				//是否记住密码
	
	/**
	 * Filled at construction with epoch milliseconds as a decimal string, for example
	 * "1500000000000". Java deserialization restores the stored value instead, because
	 * initializers of a Serializable class are not rerun.
	 */
	String lastLoginTime = String.valueOf(System.currentTimeMillis());  //最近登录时间
	@IgnoreValue
	String thirdPartName = "";		//第三方登录名称,如微信，微博,QQ,Facebook
	
	@JsonAlias(name = "u2")
	String nickname = "";			//用户昵称
	
	@IgnoreValue
	String spareStr01 = "";			//保留
	@IgnoreValue
	String spareStr02 = "";			//保留，预留
	@IgnoreValue
	String spareStr03 = "";			//保留，预留
	
	@IgnoreValue
	String spareStr04 = "";			//保留
	@IgnoreValue
	boolean spareBool01;			//保留
	@IgnoreValue
	boolean spareBool02;			//保留，预留
	@IgnoreValue
	boolean spareBool03;			//保留，预留

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLongToken() {
		return longToken;
	}

	public void setLongToken(String longToken) {
		this.longToken = longToken;
	}

	public String getExpiry() {
		return expiry;
	}

	/** 以秒给出的到期时间，存为毫秒 */
	public void setExpiry(String expiryTime) {
		// Converts by text: "1700000000" becomes "1700000000000". A value already in milliseconds
		// gains three more zeros, an empty string becomes "000", and null throws
		// NullPointerException.
		this.expiry = expiryTime.concat("000");
	}

	public int getIsBind() {
		return isBind;
	}

	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isThirdLogin() {
		return isThirdLogin;
	}

	public void setThirdLogin(boolean isThirdLogin) {
		this.isThirdLogin = isThirdLogin;
	}

	public boolean isIMEILogin() {
		return isIMEILogin;
	}

	public void setIMEILogin(boolean isIMEILogin) {
		this.isIMEILogin = isIMEILogin;
	}

	public boolean isRemember() {
		return isRemember;
	}

	public void setRemember(boolean isRemember) {
		this.isRemember = isRemember;
	}

	public String getThirdPartName() {
		return thirdPartName;
	}

	public void setThirdPartName(String thirdPartName) {
		this.thirdPartName = thirdPartName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSpareStr01() {
		return spareStr01;
	}

	public void setSpareStr01(String spareStr01) {
		this.spareStr01 = spareStr01;
	}

	public String getSpareStr02() {
		return spareStr02;
	}

	public void setSpareStr02(String spareStr02) {
		this.spareStr02 = spareStr02;
	}

	public String getSpareStr03() {
		return spareStr03;
	}

	public void setSpareStr03(String spareStr03) {
		this.spareStr03 = spareStr03;
	}

	public String getSpareStr04() {
		return spareStr04;
	}

	public void setSpareStr04(String spareStr04) {
		this.spareStr04 = spareStr04;
	}

	public boolean isSpareBool01() {
		return spareBool01;
	}

	public void setSpareBool01(boolean spareBool01) {
		this.spareBool01 = spareBool01;
	}

	public boolean isSpareBool02() {
		return spareBool02;
	}

	public void setSpareBool02(boolean spareBool02) {
		this.spareBool02 = spareBool02;
	}

	public boolean isSpareBool03() {
		return spareBool03;
	}

	public void setSpareBool03(boolean spareBool03) {
		this.spareBool03 = spareBool03;
	}
	
	@Override
	public String toString() {
		// Lists every instance field in declaration order.
		return "UserBean [userId=" + userId + ", token=" + token
				+ ", longToken=" + longToken + ", expiry=" + expiry
				+ ", isBind=" + isBind
				+ ", userName=" + userName + ", phoneNumber=" + phoneNumber
				+ ", isThirdLogin=" + isThirdLogin + ", isIMEILogin="
				+ isIMEILogin + ", isRemember=" + isRemember
				+ ", lastLoginTime=" + lastLoginTime + ", thirdPartName="
				+ thirdPartName + ", nickname=" + nickname + ", spareStr01="
				+ spareStr01 + ", spareStr02=" + spareStr02 + ", spareStr03="
				+ spareStr03 + ", spareStr04=" + spareStr04 + ", spareBool01="
				+ spareBool01 + ", spareBool02=" + spareBool02
				+ ", spareBool03=" + spareBool03 + "]";
	}
	
}
