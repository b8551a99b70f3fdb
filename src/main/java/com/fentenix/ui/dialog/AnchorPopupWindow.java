/*
 * Shows a wrap-content popup next to an anchor view, opening above or below it on whichever side
 * has more screen space. The constructor inflates the layout and records the screen size once.
 * showAnchored then reads the anchor's on-screen bounds and measures the content to get its
 * height. From these it derives the vertical offset and picks one of six animation styles from the
 * direction and the anchor's horizontal position.
 */
package com.fentenix.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.ui.util.ResUtil;

public class AnchorPopupWindow extends PopupWindow {
	private Context context;
	private boolean enabled;
	private final Rect anchorRect = new Rect();// this is used to know the clicked button coordinates on the screen
	private final int[] location = new int[2];// this is used to know the clicked button coordinates on the screen
	private int screenWidth;
	private int screenHeight;
	private boolean aboveAnchor;
	private int yOffset;
	
	public AnchorPopupWindow(Context context, int layoutId) {
		super(context);
		this.context = context;
		this.enabled = true;
		
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	
		final WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is captured once at construction and is not refreshed by showAnchored.
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		final LayoutInflater li = LayoutInflater.from(this.context); 
		View content = li.inflate(layoutId, null);
		this.setContentView(content);
		
		// A non-null background drawable is what lets the popup react to outside touches as
		// configured above.
		this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

	}
	public void showAnchored(View anchor, int xoff) {
		View content = this.getContentView();
		
		if (content == null) {
			throw new IllegalStateException("You need to set the content view using the setContentView method");
		}
		
		anchor.getLocationOnScreen(this.location);
		this.anchorRect.set(this.location[0], this.location[1], this.location[0] + anchor.getWidth(), this.location[1] + anchor.getHeight());
		Logger.log("mRect:"+anchorRect.left+"-"+anchorRect.top+"-"+anchorRect.right+"-"+anchorRect.bottom);
		
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		content.measure(View.MeasureSpec.makeMeasureSpec(this.screenWidth, View.MeasureSpec.EXACTLY), FrameLayout.LayoutParams.WRAP_CONTENT);
		
		// Only the measured height is used, because the above-anchor offset subtracts it from the
		// anchor's top.
		final int measuredH = content.getMeasuredHeight();
		// 锚点上方空间更大时显示在上方
		boolean on = this.anchorRect.top > this.screenHeight - this.anchorRect.bottom;
		// Example on a 1920-pixel-high screen: an anchor spanning 1500 to 1600 has 1500 above and
		// 320 below, so the popup goes above with its top at 1500 minus the measured height; equal
		// space places it below.
		yOffset = on ? this.anchorRect.top - measuredH : this.anchorRect.bottom;
		this.aboveAnchor = on;
		
    	// The anchor's horizontal center selects the animation: on a 1080-wide screen, centers up
    	// to 270 use the left style, 810 and beyond the right style, and anything between the
    	// center style.
    	int x_po = this.screenWidth / 4;
    	int animStyle;
    	if (this.anchorRect.centerX() <= x_po) {
    		if (on)
        		animStyle=ResUtil.getStyleId(context,"Animation_PopUp_Left");
        	else
        		animStyle=ResUtil.getStyleId(context,"Animation_PopDown_Left");
    	} else if (this.anchorRect.centerX() >= this.screenWidth * 3 / 4) {
    		if (on)
        		animStyle=ResUtil.getStyleId(context,"Animation_PopUp_Right");
        	else
        		animStyle=ResUtil.getStyleId(context,"Animation_PopDown_Right");
    	}
    	else{
    		if (on)
        		animStyle=ResUtil.getStyleId(context,"Animation_PopUp_Center");
        	else
        		animStyle=ResUtil.getStyleId(context,"Animation_PopDown_Center");
    	}
    	
		this.setAnimationStyle(animStyle);	
		// Anchors whose left edge lies past mid-screen use right gravity, so xoff counts from the
		// screen's right edge instead of the left.
		if (this.screenWidth / 2 < this.anchorRect.left) {
			showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, xoff, yOffset);
		} else {
			showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, xoff, yOffset);
		}
		
	}
	
}
