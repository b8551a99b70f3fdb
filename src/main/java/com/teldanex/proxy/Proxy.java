/*
 * Adapts the game-facing calls made through Bridge to the BraviNex SDK: login, logout, exit and
 * payment. Login results come back through one shared listener. On failure it starts another
 * login. On success it hands uid and token to Bridge and turns on the floating pop view. The
 * static activity field is set by ActivityProxy.onCreate, and the listener uses it rather than the
 * activity passed to doLogin.
 */
package com.teldanex.proxy;

import android.app.Activity;

import com.bravinex.bean.PayParamsBean;
import com.bravinex.enter.BraviNex;
import com.bravinex.listener.BiuBiuAllListener;
import com.bravinex.pop.BiubiuWindowManager;
import com.bravinex.pop.SPTools;
import com.teldanex.proxy.classs.Bridge;
import com.teldanex.proxy.classs.PayInfo;
import com.teldanex.proxy.classs.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Proxy {
    /**
     * Assigned in ActivityProxy.onCreate; the login listener here and the logout callback there
     * both read it.
     */
    public static Activity activity;

    public static void doLogin(Activity activity) {
        BraviNex.getInstance().BraviNexLogin(loginListener);
    }

    private static BiuBiuAllListener.BiuBiuOnLoginListener loginListener = new BiuBiuAllListener.BiuBiuOnLoginListener() {
        @Override
        public void onFailure(String message) {
            // Each failure at once starts another login through this same listener.
            doLogin(activity);
        }

        @Override
        public void onSuccess(String token, String userId) {
            try {
                // Bridge adds the SDK type and Base64-encodes this JSON for the game listener. A
                // JSONException skips the Bridge call but not the pop-view setup below.
                JSONObject authInfo = new JSONObject();
                authInfo.put("uid", userId);
                authInfo.put("token", token);
                Bridge.onLogin(authInfo);
            } catch (JSONException e) {
            }
            // The display flags are written before createPopView builds the floating view.
            SPTools.getInstance(activity).setShowPop(true);
            SPTools.getInstance(activity).setShowMoregame(false);
            SPTools.getInstance(activity).setShowLogout(true);
            SPTools.getInstance(activity).SetShowUserinfo(true);
            BiubiuWindowManager.createPopView(activity);
        }
    };

    public static void doSubmitRoleInfo(Activity activity, RoleInfo info) {

    }

    public static void doLogout(Activity activity) {
        BraviNex.getInstance().BraviNexLogout();
    }

    public static void doExit(Activity activity) {
        BraviNex.getInstance().BiuBiuGameQuit(activity,new BiuBiuAllListener.BiuBiuGameQuitListener() {
            @Override
            public void onSuccess(int requestCode) {//点击退出游戏
                // Only a confirmed quit reaches the game listener, with fromGame set to false.
                // Cancelling does nothing.
                Bridge.onExit(false);
            }

            @Override
            public void onCancel() {//点击取消退出游戏

            }
        });
    }

    /**
     * Bridge.pay calls this on the UI thread after the order server replies with code 0. The
     * server's order id is sent to the SDK as the extra field.
     */
    public static void doPay(Activity activity, String order, JSONObject other, RoleInfo role, PayInfo info) {
        PayParamsBean payParamsBean = new PayParamsBean();
        // String concatenation gives Java's default text for the amount, e.g. 6.0 becomes "6.0".
        payParamsBean.setAmount(info.getAmount() + "");   //金额
        payParamsBean.setRealQuantity("10");                      //商品数量
        payParamsBean.setProductId(info.getProductID());                      //计费点ID
        payParamsBean.setProductName(info.getProductName());       //商品名称
        payParamsBean.setServerId(role.getServerID());
        payParamsBean.setExtra(order);        //下单接口成功返回
        payParamsBean.setCurrency("rmb");
        payParamsBean.setProductDesc(info.getProductDes());         //商品说明
        payParamsBean.setRate("10");                   //代充折扣
        // Neither payment result is passed back through Bridge.
        BraviNex.getInstance().BraviNexPay(payParamsBean, new BiuBiuAllListener.BiuBiuPayListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

}
