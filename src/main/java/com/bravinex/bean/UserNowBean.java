/*
 * Holds the record of the currently signed-in user (ids, two tokens, an expiry, login-mode flags,
 * contact details and spare slots) and can be serialized. The constructor gives every String field
 * except lastLoginTime an empty value and stamps lastLoginTime with the current time, while the
 * int and boolean fields keep Java's 0 and false. setAll copies most fields from a UserBean in one
 * call. setExpiry is the only setter that changes its input before storing it.
 */
package com.bravinex.bean;

import java.io.Serializable;

/**
 * 当前用户的封装Bean类
 * user 用户类，用于存储用户的数据
 */
public class UserNowBean implements Serializable{

    String userId;
    String token;
    String longToken;
    String expiry;
    /**
     * Kept as an int rather than a boolean; it is 0 after construction, and setAll copies it
     * unchanged from UserBean.
     */
    int isBind;
    String lastLoginTime;
    String userName;
    String phoneNumber;
    boolean isThirdLogin;
    boolean isIMEILogin;
    boolean isRemember;
    String thirdPartName;
    String nickname;
    String spareStr01;
    String spareStr02;
    String spareStr03;
    String spareStr04;
    boolean spareBool01;
    boolean spareBool02;
    boolean spareBool03;
    /**
     * Fixed stream version id; serialized objects only deserialize against a class that declares
     * the same value.
     */
    private static final long serialVersionUID = -5533559702289532582L;

    public UserNowBean() {
        userId = "";
        token = "";
        longToken = "";
        expiry = "";
        userName = "";
        phoneNumber = "";
        // Stored as the decimal text of System.currentTimeMillis, for example "1234567890123", not
        // as a formatted date.
        lastLoginTime = String.valueOf(System.currentTimeMillis());

        thirdPartName = "";
        nickname = "";
        spareStr01 = "";
        spareStr02 = "";
        spareStr03 = "";
        spareStr04 = "";
    }

    /**
     * Overwrites the id, token, expiry, flag, name, phone, third-party, nickname and spareStr01
     * fields from userBean. spareStr02 to spareStr04 and the three spareBool fields are left alone
     * and keep their current values. Expiry is assigned directly, so the "000" suffix that
     * setExpiry adds is not applied on this path. A null userBean throws NullPointerException at
     * the first getter call.
     */
    public void setAll(UserBean userBean){
        this.userId = userBean.getUserId();
        this.token = userBean.getToken();
        this.longToken = userBean.getLongToken();
        this.expiry = userBean.getExpiry();
        this.isBind = userBean.getIsBind();
        this.lastLoginTime = userBean.getLastLoginTime();
        this.userName = userBean.getUserName();
        this.phoneNumber = userBean.getPhoneNumber();
        this.isThirdLogin = userBean.isThirdLogin();
        this.isIMEILogin = userBean.isIMEILogin();
        this.isRemember = userBean.isRemember();

        this.thirdPartName = userBean.getThirdPartName();
        this.nickname = userBean.getNickname();
        this.spareStr01 = userBean.getSpareStr01();
    }

    // getter or setter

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

    /**
     * 保存时在传入的时间戳末尾拼接"000"
     */
    public void setExpiry(String expiry) {
        // For input "12345" the stored value becomes "12345000". Passing back a value read from
        // getExpiry appends a second suffix, giving "12345000000". A null argument throws
        // NullPointerException from concat.
        this.expiry = expiry.concat("000");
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

    public void setIMEILogin(boolean IMEILogin) {
        isIMEILogin = IMEILogin;
    }

    public boolean isRemember() {
        return isRemember;
    }

    public void setRemember(boolean remember) {
        isRemember = remember;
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
        // Builds one bracketed line listing all twenty instance fields, including both tokens.
        return "UserBean [userId=" + userId + ", token=" + token + ", longToken="
                + longToken + ", expiry=" + expiry + ", isBind=" + isBind
                + ", userName=" + userName + ", phoneNumber=" + phoneNumber
                + ", isThirdLogin=" + isThirdLogin + ", isIMEILogin="
                + isIMEILogin + ", isRemember=" + isRemember
                + ", lastLoginTime=" + lastLoginTime + ", thirdPartName=" + thirdPartName
                + ", nickname=" + nickname + ", spareStr01=" + spareStr01
                + ", spareStr02=" + spareStr02 + ", spareStr03=" + spareStr03
                + ", spareStr04=" + spareStr04 + ", spareBool01=" + spareBool01
                + ", spareBool02=" + spareBool02 + ", spareBool03=" + spareBool03
                + "]";
    }
}
