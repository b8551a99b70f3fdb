package cn.caldetra.sdk;

import android.os.Bundle;

/**
 * Every callback is an empty no-op, so a subclass overrides only the events it cares about and the
 * rest are silently dropped. Error callbacks take CaldetraError, except onError, which takes
 * java.lang.Error.
 */
public abstract class CallBackListener {


	/**
	 * 请求错误的回调
	 */
	public void onError(Error error) {
	}

	/**
	 * 用户游客账户登录成功回调
	 */
	public void onGuestLoginSuccess(Bundle data) {
	}

	/**
	 * 用户游客账户登录错误回调
	 */
	public void onGuestLoginError(CaldetraError error) {
	}

	/**
	 * 用户账户登录成功回调
	 */
	public void onLoginSuccess(Bundle data) {
	}

	/**
	 * 用户账户登录错误回调
	 */
	public void onLoginError(CaldetraError error) {
	}

	/**
	 * 用户账户注销登录成功回调
	 */
	public void onLogOutSuccess() {
	}

	/**
	 * 用户账户注销登录错误回调
	 */
	public void onLogOutError(CaldetraError error) {
	}

	/**
	 * 用户账护中心关闭回调
	 */
	public void onMemberCenterBack() {
	}

	/**
	 * 账户中心错误回调
	 */
	public void onMemberCenterError(CaldetraError error) {
	}

	/**
	 * 安全设置结果回调
	 */
	public void onAccountSecuritySettingsSuccess(Bundle data) {
	}

	/**
	 * 在安全中心切换账号成功回调
	 */
	public void onSwitchAccountAndRestart() {
	}

	/**
	 * 安全中心错误回调
	 */
	public void onAccountSecuritySettingsError(CaldetraError error) {
	}

	/**
	 * 支付成功回调
	 */
	public void onPaymentSuccess(String orderID) {
	}

	/**
	 * 支付错误回调
	 */
	public void onPaymentError(CaldetraError error) {
	}

	/**
	 * 充值成功回调
	 */
	public void onRechargeSuccess(String orderID) {
	}

	/**
	 * 充值错误回调
	 */
	public void onRechargeError(CaldetraError error, String orderID) {
	}

	/**
	 * Called with the returned data when an info request succeeds. No default behavior.
	 */
	public void onInfoSuccess(Bundle data) {
	}

	/**
	 * Called when an info request fails. No default behavior.
	 */
	public void onInfoError(CaldetraError error) {
	}
}
