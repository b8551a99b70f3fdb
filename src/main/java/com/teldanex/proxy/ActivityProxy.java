/*
 * Forwards a host activity's lifecycle and result events to the BraviNex SDK singleton and
 * configures that SDK during onCreate. onCreate stores the activity in a static field and in
 * Proxy.activity, registers an init callback, builds init parameters from Config and initialises
 * the SDK. It then registers a user-center callback that routes logouts to Bridge and removes the
 * floating pop view. The start, stop, pause, resume, restart and destroy forwarders pass the
 * stored activity, so onCreate must run before them.
 */
package com.teldanex.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bravinex.bean.InitParamsBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.listener.BiuBiuAllListener;
import com.bravinex.pop.BiubiuWindowManager;
import com.teldanex.proxy.classs.Bridge;

public class ActivityProxy {
    	
    /**
     * Set by onCreate and read by each lifecycle forwarder below; it is null until onCreate has
     * run.
     */
    private static Activity mainActivity;
    public static void onCreate(final Activity activity, Bundle savedInstanceState) {
        mainActivity = activity;
        Proxy.activity = activity;

        //BiuBiu初始化回调
        BraviNex.getInstance().BiuBiuSetInitCallback(new BiuBiuAllListener.BiuBiuInitListener() {
            // The init callback ignores the source, channel, os and device values it receives.
            @Override
            public void onFinished(String source, String channelId, String os, String deviceUuid) {
            }
        });

        // Credentials come from Config, while the channel id and the FenteNix app id are fixed
        // strings.
        InitParamsBean initParamsBean = new InitParamsBean();
        initParamsBean.setAppId(Config.APPID);
        initParamsBean.setAppSecret(Config.KEY);
        initParamsBean.setDwChannelId("1");      //渠道号
        initParamsBean.setShowAllThirdLogin(false);    //不显示第三方登陆方式
        initParamsBean.setFenteNixAppId("00");

        // initTrueOnCreate runs before BraviNexInit, and both receive the same bean.
        BraviNex.getInstance().initTrueOnCreate(activity, initParamsBean);

        BraviNex.getInstance().BraviNexInit(activity, initParamsBean);

        //BiuBiu用户中心登出广播注册回调
        BraviNex.getInstance().BiuBiuSetUserCenterCallback(new BiuBiuAllListener.BiuBiuUserCenterListener() {
            @Override
            public void onLogout() {
                // Tells the game's Bridge listener first, then removes the floating window from
                // the activity saved in Proxy.
                Bridge.onLogout();
                BiubiuWindowManager.removePopView(Proxy.activity);
            }

            @Override
            public void onBindPhone() {

            }

            @Override
            public void onBindUser() {

            }
        });

    }

    public static void onStart() {
       // Passes the activity saved in onCreate, not one supplied by the caller.
       BraviNex.getInstance().initTrueOnStart(mainActivity);
    }
    public static void onStop() {
        BraviNex.getInstance().initTrueOnStop(mainActivity);
    }
    public static void onDestroy() {
        BraviNex.getInstance().initTrueOnDestroy(mainActivity);
    }
    public static void onResume() {
        BraviNex.getInstance().initTrueOnResume(mainActivity);
    }
    public static void onPause() {
        BraviNex.getInstance().initTrueOnPause(mainActivity);
    }
    public static void onRestart() {
        BraviNex.getInstance().initTrueOnRestart(mainActivity);
    }
    public static void onConfigChanged(Configuration newConfig) {

    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These two forwarders take no activity, so they do not depend on onCreate having stored
        // one.
        BraviNex.getInstance().initTrueOnActivityResult(requestCode, resultCode, data);
    }
    public static void onNewIntent(Intent intent) {
        BraviNex.getInstance().initTrueOnNewIntent(intent);
    }

}
