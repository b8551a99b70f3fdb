/*
 * Runs a one-per-second countdown on the get-code button and also acts as the ResultCallback of
 * the code request. bind must come before start, stop or any callback, because they all use the
 * button and activity it stores. run reschedules itself on the main looper until the count reaches
 * zero. stop then restores the saved label and enables the button.
 */
package com.fentenix.fastpay.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.fentenix.fastpay.task.callback.ResultCallback;
import com.fentenix.fastpay.util.ResourceUtil;

/**
 * 获取短信验证码按钮的倒数计时；作为获取验证码的回调，失败时提示并恢复按钮
 */
public class SmsCountdownHelper implements ResultCallback, Runnable {
    private static final int COUNTDOWN = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private Button button;
    private CharSequence label;
    private int left;

    public void bind(Activity activity, Button button) {
        this.activity = activity;
        this.button = button;
        this.label = button.getText();
    }

    /** 开始倒数，按钮不可点 */
    public void start() {
        // The count starts at 61 because run decrements first, so the button shows 60 first and 1
        // last.
        left = COUNTDOWN + 1;
        handler.removeCallbacks(this);
        run();
    }

    /** 停止倒数，恢复按钮 */
    public void stop() {
        handler.removeCallbacks(this);
        left = 0;
        button.setText(label);
        button.setEnabled(true);
    }

    /** 倒数中：按钮上是剩余秒数 */
    public boolean isCounting() {
        return left > 0;
    }

    @Override
    public void run() {
        // A stop that is already pending is removed, so calling start while counting restarts from
        // 60 instead of running two timers.
        if (--left <= 0) {
            stop();
            return;
        }
        button.setEnabled(false);
        // The seconds left are passed as the format argument of the get_verify_code string.
        button.setText(activity.getString(ResourceUtil.getStringId(activity, "get_verify_code"), left));
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onSuccess(Object response) {
        Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String msg) {
        stop();
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
