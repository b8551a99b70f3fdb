/*
 * Implements the draggable floating logo: a tap toggles the PopMenuView beside it, a drag moves
 * the window, and after one idle second a Handler message shrinks it to a narrow arrow at its
 * edge. The position lives in the LayoutParams passed to setParams, the same object
 * BiubiuWindowManager attached the window with. Every move writes x and y into that object and
 * calls updateViewLayout, so setParams must run before any move, shrink or dismiss.
 */
package com.bravinex.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sp.util.commonutils.LogUtil;
import com.sp.util.commonutils.ViewUtil;

import java.lang.reflect.Field;

public class PopView extends LinearLayout {

    public static final String TAG = "FloatWindowSmallView";
    public final static int CHANGE_POPSTATUS_SHARINKAGE = 1;

    public Context context;
    private LinearLayout popLayout;
    private ImageView iv_pop_menu_logo;
    public static int popViewHeight = 0;
    public static int popViewWidth = 0;
    public static int popLogoWidth = 0;
    public static int popLogoHeight = 0;
    private ImageView iv_pop_menu_narrow;
    private WindowManager windowManager;
    private int menuMode = PopMenuView.MODE_MENU_LEFT;
    private WindowManager.LayoutParams mParams;
    PopMenuView mPopMenuView;
    /**
     * Display width, read once at construction; all edge snapping uses it.
     */
    int windowWidth = 0;
    /**
     * Down and last-move positions, in screen pixels with the status bar height subtracted from y.
     * The in-view offsets keep a drag from jumping, and down versus move tells a tap from a drag.
     */
    private float xMoveInScreen;
    private float yMoveInScreen;
    private float xDownInView;
    private float yDownInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private boolean isPressed;

    private int[] views;

    public PopView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = windowManager.getDefaultDisplay().getWidth();
        // findView must come first, because the size fields below read the views it inflates.
        findView();
        popViewWidth = popLayout.getLayoutParams().width;
        popViewHeight = popLayout.getLayoutParams().height;
        popLogoWidth = iv_pop_menu_logo.getWidth();
        popLogoHeight = iv_pop_menu_logo.getHeight();
        // Queues the first shrink one second after creation. mHandler is already set, because
        // field initializers run before the constructor body.
        delayedSharinkage();
    }

    private void findView() {
        views = new int[]{
                ViewUtil.getId(context,"biubiu_view_pop_menu","layout"),
                ViewUtil.getId(context,"layout_pop_menu","id"),
                ViewUtil.getId(context,"iv_pop_menu_logo","id"),
                ViewUtil.getId(context,"iv_pop_menu_narrow","id"),
                ViewUtil.getId(context,"biubiu_pop_icon_narrow_left","drawable"),
                ViewUtil.getId(context,"biubiu_pop_icon_narrow_right","drawable"),
                ViewUtil.getId(context,"biubiu_pop_menu_bg_right_normal","drawable"),
                ViewUtil.getId(context,"biubiu_pop_menu_bg_left_normal","drawable"),
        };
        LayoutInflater.from(context).inflate(views[0], this);
        popLayout = (LinearLayout) findViewById(views[1]);
        iv_pop_menu_logo = (ImageView) findViewById(views[2]);
        iv_pop_menu_narrow = (ImageView) findViewById(views[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch cancels the pending shrink; ACTION_UP and ACTION_OUTSIDE queue a new one.
        resetSharinkage();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                shrickagePop(false);
                xDownInView = event.getX();
                yDownInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw y minus the status bar puts the touch into the same vertical space as
                // mParams.y.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                // Move starts equal to down, so a press released without moving measures zero
                // travel.
                xMoveInScreen = event.getRawX();
                yMoveInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMenuShow()) return false;
                xMoveInScreen = event.getRawX();
                yMoveInScreen = event.getRawY() - getStatusBarHeight();
                // Top-left equals finger minus grab offset. For example, touching at (20,30)
                // inside the view with the finger at raw (500,830) and a 50-pixel status bar moves
                // the window to (480,750).
                updateViewPosition((int) (xMoveInScreen - xDownInView), (int) (yMoveInScreen - yDownInView));
                break;
            case MotionEvent.ACTION_UP:
                isPressed = false;
                delayedSharinkage();
                float upXInView = event.getX();
                float upYInView = event.getY();
                // Less than 5 pixels of travel on both axes counts as a tap, which opens or closes
                // the menu.
                if (Math.abs(xDownInScreen - xMoveInScreen) < 5 && Math.abs(yDownInScreen - yMoveInScreen) < 5) {
                    if (isMenuShow()) {
                        dismissMenu();
                    } else {
                        showMenu();
                    }
                } else if (upXInView >= popViewWidth && (int) (xMoveInScreen - xDownInView) < windowWidth / 2) {
                    updateViewPosition(0, (int) (yMoveInScreen - yDownInView));
                    menuMode = PopMenuView.MODE_MENU_LEFT;
                    iv_pop_menu_narrow.setImageResource(views[4]);
                } else if (upXInView >= popViewWidth && (int) (xMoveInScreen - xDownInView) > windowWidth / 2) {
                    updateViewPosition(windowWidth - popViewWidth, (int) (yMoveInScreen - yDownInView));
                    iv_pop_menu_narrow.setImageResource(views[5]);
                    menuMode = PopMenuView.MODE_MENU_RIGHT;
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                delayedSharinkage();
                if (isMenuShow()) {
                    dismissMenu();
                }
                break;
        }
        return true;
    }


    /**
     * 传入小悬浮窗的参数，用于记录悬浮窗的坐标值。
     *
     * @param params 小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // An x at or left of half the screen means left mode, so an initial x equal to the full
        // screen width selects right mode and the right arrow.
        mParams = params;
        if (mParams.x <= windowWidth / 2) {
            menuMode = PopMenuView.MODE_MENU_LEFT;
            iv_pop_menu_narrow.setImageResource(views[4]);
        } else {
            menuMode = PopMenuView.MODE_MENU_RIGHT;
            iv_pop_menu_narrow.setImageResource(views[5]);
        }
    }

    public void showMenu() {
        // A single menu view is reused. It is detached before being reattached, because addView
        // throws for a child that already has a parent.
        if (mPopMenuView == null) {
            mPopMenuView = new PopMenuView(context);
        }
        if (mPopMenuView.getParent() != null) {
            popLayout.removeView(mPopMenuView);
        }
        mPopMenuView.setConfig(menuMode);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        // In right mode the menu goes before the logo, so it opens toward the screen center; in
        // left mode it goes after the logo.
        if (menuMode == PopMenuView.MODE_MENU_RIGHT) {
            popLayout.addView(mPopMenuView, 0, menuParams);
            iv_pop_menu_logo.setBackgroundResource(views[6]);
        } else {
            popLayout.addView(mPopMenuView, menuParams);
            iv_pop_menu_logo.setBackgroundResource(views[7]);
        }
    }

    public void dismissMenu() {
        iv_pop_menu_logo.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        if (mPopMenuView != null && mPopMenuView.getParent() != null) {
            popLayout.removeView(mPopMenuView);
        }
        // Closing re-pins the window to its edge and keeps y: x becomes 0 in left mode, or
        // windowWidth minus popLogoWidth in right mode.
        int popViewX = 0;
        if (menuMode == PopMenuView.MODE_MENU_LEFT) {
            popViewX = 0;
            LogUtil.log(TAG, "显示在左边");
        } else {
            popViewX = windowWidth - popLogoWidth;
            LogUtil.log(TAG, "显示在右边");
        }
        updateViewPosition(popViewX, mParams.y);
    }

    /**
     * 是否已显示出菜单
     *
     * @return true菜单显示
     */
    public boolean isMenuShow() {
        return mPopMenuView != null && mPopMenuView.getParent() != null;
    }

    /**
     * 更新悬浮窗的位置。
     *
     * @param x 悬浮窗的横坐标
     * @param y 悬浮窗的纵坐标
     */
    private void updateViewPosition(int x, int y) {
        // Every window move passes through here, and updateViewLayout requires the view to still
        // be attached to the window manager.
        LogUtil.log("updateViewPosition", "显示在 : x = " + x + ";y = " + y);
        mParams.x = x;
        mParams.y = y;
        windowManager.updateViewLayout(this, mParams);
    }


    /**
     * 判断当前小悬浮窗是否是收起后的状态
     *
     * @return 收起后返回true，否则返回false。
     */
    public boolean isShrickageStatus() {
        return iv_pop_menu_narrow.getVisibility() == VISIBLE;
    }


    /**
     * 收起或展开小悬浮窗
     *
     * @param shrink true时收起到屏幕边缘，false时展开
     */
    public void shrickagePop(boolean shrink) {
        // Neither shrinking nor expanding happens while the menu is open, so the timer never hides
        // an open menu.
        if (isMenuShow())
            return;
        if (shrink) {
            iv_pop_menu_logo.setVisibility(GONE);
            iv_pop_menu_narrow.setVisibility(VISIBLE);
            if (menuMode == PopMenuView.MODE_MENU_LEFT) {
                updateViewPosition(0, mParams.y);
            } else {
                updateViewPosition(windowWidth - iv_pop_menu_narrow.getWidth(), mParams.y);
            }
        } else {
            iv_pop_menu_logo.setVisibility(VISIBLE);
            iv_pop_menu_narrow.setVisibility(GONE);
        }

    }

    public void resetSharinkage() {
        mHandler.removeMessages(CHANGE_POPSTATUS_SHARINKAGE);
    }

    public void delayedSharinkage() {
        // Skipped once shrunk. A second call while a message is already queued adds another, and
        // resetSharinkage clears both.
        if (!isShrickageStatus()) {
            mHandler.sendEmptyMessageDelayed(CHANGE_POPSTATUS_SHARINKAGE, 1000);
        }
    }

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the view, and that thread must have one.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_POPSTATUS_SHARINKAGE) {
                shrickagePop(true);
            }
        }
    };

    /**
     * Shared by all instances; 0 means not read yet. A failed lookup leaves it at 0, so it is
     * retried on every call and y goes uncorrected.
     */
    private static int statusBarHeight;

    /**
     * 获取状态栏高度
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 关闭PopView的同时也关闭PopMenu的消息发送
     */
    public void closePopView() {
        // Runs after the view leaves the window. Cancelling the queued shrink keeps it from
        // calling updateViewLayout on a detached view, and dropping the menu makes the next
        // showMenu build a new one.
        resetSharinkage();
        if (mPopMenuView != null) {
            mPopMenuView.onDestroy();
            mPopMenuView = null;
        }
    }
}
