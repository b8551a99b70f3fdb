/*
 * Throttles repeated clicks: setCanClickFalse clears the shared static flag, and a delayed handler
 * message sets it back to true 500 ms later.
 */
package com.bravinex.utils;

import android.os.Handler;
import android.os.Message;

public class ControlButtonClick {
	private static final int DELAY_TIMES = 500;
	public static boolean isCanClick = true;


	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			isCanClick=true;

		}
	};

	public static void setCanClickFalse() {
		isCanClick=false;
		Message msg = new Message();
		handler.sendMessageDelayed(msg, DELAY_TIMES);
	}
}
