package com.fentenix.statistics2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off counts as the app paused and screen on as resumed, for the session id.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			Statistics.onPause();
		else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			Statistics.onResume();
	}
}
