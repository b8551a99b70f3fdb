/*
 * Shows one floating PopView over the app and removes it again. The view, its layout params and
 * the WindowManager sit in static fields, so repeated createPopView calls reuse them.
 * removePopView clears all three, so the next call starts fresh.
 */
package com.bravinex.pop;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class BiubiuWindowManager {
	private static WindowManager mWindowManager;
	private static PopView smallWindow;
	private static LayoutParams smallWindowParams;


	public static PopView createPopView(Context context) {
		// Returns null while the pop flag is unset, because SPTools defaults it to false.
		if(!SPTools.getInstance(context).isShowPop()){
			return null;
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (smallWindow == null) {
			smallWindow = new PopView(context);
		}
		if (smallWindowParams == null) {
			smallWindowParams = new LayoutParams();
			smallWindowParams.type = LayoutParams.TYPE_APPLICATION;
			smallWindowParams.format = PixelFormat.RGBA_8888;
			// Touches outside the view pass to the windows behind, and key input stays with the
			// game. Outside touches arrive as ACTION_OUTSIDE, which PopView uses to close its
			// menu.
			smallWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
					| LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			smallWindowParams.windowAnimations = 0;
			smallWindowParams.gravity = Gravity.TOP|Gravity.LEFT;
			smallWindowParams.width = LayoutParams.WRAP_CONTENT;
			smallWindowParams.height = LayoutParams.WRAP_CONTENT;
			// Starts at the right edge, halfway down: on a 1080x1920 screen x is 1080 and y is
			// 960, and setParams then picks the right-hand menu mode.
			smallWindowParams.x = screenWidth;
			smallWindowParams.y = screenHeight / 2;
		}
		// Adding a view that already has a parent throws, so the view is added only once.
		if (smallWindow.getParent() == null) {
			windowManager.addView(smallWindow, smallWindowParams);
		}
		smallWindow.setParams(smallWindowParams);
		return smallWindow;
	}

	public static void updateUsedPercent(Context context) {

	}

	public static void removePopView(Context context) {
		if (smallWindow != null&&smallWindow.getParent()!=null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			smallWindow.closePopView();
		}
		smallWindow = null;
		smallWindowParams = null;
		mWindowManager = null;
	}

	public static boolean isWindowShowing() {
		return smallWindow != null;
	}



	private static WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

}
