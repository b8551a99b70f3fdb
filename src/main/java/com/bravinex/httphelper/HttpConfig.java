/*
 * Holds the server addresses the SDK talks to: a base address per service (account and payment) in
 * TEST and ONLINE variants, relative endpoint paths for account, support and payment actions, and
 * a few complete page addresses. Each relative path starts with a slash and each base ends without
 * one, so a full address is a base followed directly by a path. The class has no behaviour;
 * everything is a compile-time constant.
 */
package com.bravinex.httphelper;

/**
 * Description:接口地址
 */
public class HttpConfig {
    /**
     * Base addresses. The payment test base is public, while the others are visible only to the
     * package and subclasses.
     */
    protected static final String URL_BASE_ACCOUNT_TEST = "http://sdklogin.vendorone.example/service/sdk";
    public static final String URL_BASE_PAY_TEST = "http://sdkpay.vendorone.example/payment";
    protected static final String URL_BASE_ACCOUNT_ONLINE = "http://sdklogin.vendorone.example/service/sdk";
    protected static final String URL_BASE_PAY_ONLINE = "http://sdkpay.vendorone.example/payment";

    /**
     * Login variants: password, silent token re-login, third-party account and guest entry.
     */
    protected static final String URL_LOGIN = "/auth";//常规登录
    protected static final String URL_AUTO_TOKEN_LOGIN = "/quickauth";//静默登录
    protected static final String URL_THIRD_ACCOUNT_LOGIN = "/ologin";//第三方登录
    protected static final String URL_QUICK_VISIT_IN = "/quicklog";//游客登录

    /**
     * Account-management, phone verification and customer-support endpoints, all relative paths.
     */
    protected static final String URL_RESET_PWD_BY_PHONE = "/resetpwdbyphone";//通过手机重置密码
    protected static final String URL_GET_CUSTOMER_SERVICE = "/getinfo";//获取客服信息
    protected static final String URL_GET_PHONE_BIND_CHECK_CODE = "/applyphonecode";//获取绑定验证码
    protected static final String URL_GET_PHONE_CHECK_CODE = "/applyphonecode4reg";//获取注册校验码
    protected static final String URL_BIND_PHONE = "/bindphone";//绑定手机
    protected static final String URL_GET_PHONE_CHECK_CODE_BY_USERNAME ="/applyphonecodebyusername";// 通过用户名获取验证码
    protected static final String URL_UNBIND_PHONE = "/unbindphone";//解绑手机
    protected static final String URL_MODIFY_PWD = "/modifypwd";//修改密码
    protected static final String URL_SUBMIT_QUESTION = "/ask";//玩家提交问题
    protected static final String URL_GET_COMMON_QUESTION = "/getfaq";//获取常见问题
    protected static final String URL_USERQUESTION_HISTORY = "/getasksbygameandppid";//查询用户历史提问
    protected static final String URL_GET_REGISTER_NORMAL = "/register";//常规注册
    protected static final String URL_GET_REGISTER_PHONE = "/regphone";//手机注册
    protected static final String URL_GET_USER_INFO = "/userprofile";//获取用户信息
    protected static final String URL_BIND_ACCOUNT_USERNAME = "/bindusername";//绑定用户名与第三方
    protected static final String URL_LOGO_OUT = "/logout";//注销
    protected static final String URL_THIRD_ACCOUNT_FACEBOOK_LOGIN = "/bridging";//facebook登录
    /**
     * Payment, order history and promotion endpoints, also relative paths.
     */
    protected static final String URL_GET_PAYLIST = "/getpaylist";//获取支付列表
    protected static final String URL_RECHARGE = "/recharge";//充值订单申请
    protected static final String URL_RECHARGE_HISTORY = "/orderlist";//充值记录
    protected static final String URL_GAME_BBS = "/bbslink";//游戏论坛获取链接
    protected static final String URL_MORE_GAMES = "/hotgames";//游戏推荐
    /**
     * Complete addresses that already include scheme and host, unlike the paths above.
     */
    public final static String USER_PROTOCOL_URL = "http://p1.vendortwo.example/policies_terms.html";  //用户协议地址
    public final static String CUSTOM_SERVICE_URL_ONLINE = "http://kf.feedback.vendortwo.example/customservice";//客服反馈
    public final static String CUSTOM_SERVICE_URL_TEST = "http://kffeedback.dev.corp.vendortwo.example/customservice";//客服反馈
}
