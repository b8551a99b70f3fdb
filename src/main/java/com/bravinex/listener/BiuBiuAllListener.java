/*
 * Groups the callback interfaces through which the SDK reports results to the host game:
 * initialisation, login, account switch, payment, user-center actions and quit. Instances are kept
 * in Listeners. The payment and user-center callbacks extend Serializable, so their
 * implementations can travel in an Intent or a Bundle.
 */
package com.bravinex.listener;

import java.io.Serializable;

/**
 * 用来记录监听
 */
public class BiuBiuAllListener {

    //初始化回调
    public interface BiuBiuInitListener {
        void onFinished(String source, String channelId, String os, String deviceUuid);
    }

    //登录回调
    public interface BiuBiuOnLoginListener {
        /**
         * 成功返回用户信息
         *
         * @param token  用户token
         * @param userId 用户id
         */
        void onSuccess(String token, String userId);

        void onFailure(String message);
    }

    //切换账号回调
    public interface BiuBiuLogoutListener {
        void onLogout();

        void onError(Throwable e);
    }


    //支付回调
    public interface BiuBiuPayListener extends Serializable {
        void onSuccess();

        void onFailure();
    }

    //用户中心
    public interface BiuBiuUserCenterListener extends Serializable {
        void onLogout();

        void onBindPhone();

        void onBindUser();
    }

    //退出回调
    public interface BiuBiuGameQuitListener {
        void onSuccess(int requestCode);

        void onCancel();
    }
}
