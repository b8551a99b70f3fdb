/*
 * Carries on to authentication after the config step, whatever its result.
 */
package com.fentenix.openid;

import android.app.Activity;

/** The config is saved (or stays as it was): the login goes on. */
final class ConfigCallback implements OpenIdSTask.GetConfigCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener listener;

	ConfigCallback(OpenIdSTask task, Activity activity, OpenIdSTask.BegSessionListener listener) {
		this.task = task;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onCallback(int retCode) {
		// The retCode is ignored, so a failed config fetch still goes on to login.
		task.authenticate(activity, listener);
	}
}
