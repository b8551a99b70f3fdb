/*
 * Adds nothing of its own: every call goes to PreferenceStore's methods on the same preferences
 * file.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/**
 * The session's view of the SDK's settings (the config version and the downloaded config): the
 * same store as PreferenceStore.
 */
public class PreferencesHelper extends PreferenceStore {

	public PreferencesHelper(Context context) {
		super(context);
	}
}
