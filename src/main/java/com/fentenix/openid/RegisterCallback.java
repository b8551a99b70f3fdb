/*
 * Handles the register answer exactly as UserAuth's, so a new named account is stored and saved
 * through onLogin.
 */
package com.fentenix.openid;

import android.app.Activity;

/** UserRegister's answer: as UserAuth's, the new account is the session's user and the register ends. */
final class RegisterCallback extends UserAuthCallback {

	RegisterCallback(OpenIdSTask task, OpenIdSTask.BegSessionListener listener, Activity activity) {
		super(task, listener, activity);
	}
}
