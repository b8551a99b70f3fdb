/*
 * Stores a GetConfig answer: on success every pair goes into the SDK preferences and then the
 * task's config version, and the callback is told the result either way.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.ResultCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.fentenix.pay.mobile.protocol.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;

import java.util.Map;

/** GetConfig's answer: each setting and the new config version go into the SDK's settings. */
final class GetConfigResponseCallback implements ResultCallback {
	final OpenIdSTask task;
	final PreferencesHelper prefs;
	final ConfigCallback callback;
	final Activity activity;

	GetConfigResponseCallback(OpenIdSTask task, PreferencesHelper prefs, ConfigCallback callback, Activity activity) {
		this.task = task;
		this.prefs = prefs;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response) {
		if (response.getRetCode() != 0) {
			// On failure nothing is written, so the stored settings and version stay as they were.
			callback.onCallback(OpenIdSTask.GetConfigCallback.RETCODE_ERROR);
			return;
		}
		for (Map.Entry<String, String> e : ((ConfigResponse) response).configs.entrySet())
			prefs.putString(e.getKey(), e.getValue());
		// The version is written after all the settings, so it is recorded only once they are
		// stored.
		prefs.putString("CfgVersion", task.configVersion);
		callback.onCallback(OpenIdSTask.GetConfigCallback.RETCODE_SUCCESS);
	}
}
