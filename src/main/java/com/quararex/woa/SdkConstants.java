/*
 * Holds static configuration tables with one entry per app or per app-and-environment, chosen by
 * appIndex, plus the code lists and status texts used by the login flow. Each derived field is
 * computed once when the class initializes, so assigning appIndex later does not change appPath,
 * appName, dbName, dataDbName or the two SDK indexes. Error codes map to display texts in
 * statusMessages; retryableCodes feeds LoginState.isRetryableCode; ignoredCodes decides which
 * results MobileLoginTask keeps polling through.
 */
package com.quararex.woa;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SdkConstants {
    public static int appIndex = 0;

    /**
     * Each app owns two consecutive slots: appIndex 0 gives 0 and 1, and appIndex 1 gives 2 and 3.
     */
    public static int firstSdkIndex = appIndex * 2 + 0;
    public static int secondSdkIndex = appIndex * 2 + 1;

    public static final String[] appPaths = new String[]{
            "/woa",
            "/woa"
    };

    /**
     * Both entries are the same, so the path does not depend on appIndex.
     */
    public static String appPath = appPaths[appIndex];

    public static final String[] appNames = new String[]{
            "WO",
            "YO"
    };

    public static String appName = appNames[appIndex];

    public static final String[] dbNames = new String[]{
            "/snda-wpayandroid-data.db",
            "/snda-yoa-android-data.db"
    };

    public static String dbName = dbNames[appIndex];

    /**
     * The host arrays have four entries, indexes 0 to 3, which covers firstSdkIndex and
     * secondSdkIndex when appIndex is 0 or 1.
     */
    public static final String[] testHosts = new String[]{
            "qa.auth.example",
            "qa.auth.example",
            "partner.auth.example",
            "partner.auth.example"
    };

    public static final String[] woaHosts = new String[]{
            "auth.example",
            "auth.example",
            "auth.example",
            "auth.example"
    };

    public static final String[] prepHosts = new String[]{
            "staging.auth.example",
            "staging.auth.example",
            "staging.auth.example",
            "staging.auth.example"
    };

    public static final String[] huiduHosts = new String[]{
            "gray.auth.example",
            "gray.auth.example",
            "gray.auth.example",
            "gray.auth.example"
    };

    /**
     * These entries carry a port as host:port, unlike the other host arrays.
     */
    public static final String[] localHosts = new String[]{
            "192.168.90.22:10090",
            "192.168.90.22:10090",
            "192.168.90.22:10090",
            "192.168.90.22:10090"
    };

    /**
     * Refers to the woaHosts array itself rather than a copy, so assigning another array here
     * switches every lookup that reads defaultHosts.
     */
    public static String[] defaultHosts = woaHosts;

    /**
     * Read only through LoginState.isRetryableCode; a code must appear here exactly to match.
     */
    public static final int[] retryableCodes = new int[]{-10256309, -10256310, -10256330, -10256331,
            -10256332, -10256334, -10256703, -10256701, -10256231};

    public static final String[] dataDbNames = new String[]{
            "woa2_sdk_data",
            "yoa2_sdk_data"
    };

    public static String dataDbName = dataDbNames[appIndex];

    public static final Set ignoredCodes;

    static {
        // A raw set of boxed Integers; contains with an int argument boxes it, so lookups by int
        // code match. In MobileLoginTask, the one code here keeps uuid polling going and causes a
        // stored uuid to be discarded.
        ignoredCodes = new HashSet(0);

        ignoredCodes.add(-10256304);
    }

    /*
     * 登录的状态信息
     */
    public static final Map statusMessages = new HashMap(0);

    static {
        // Keys are boxed Integers, so a lookup must pass an Integer or an autoboxed int. Several
        // codes share one text, such as -10801304 to -10801307.
        statusMessages.put(0, "成功");
        statusMessages.put(-10801001, "未知错误");
        statusMessages.put(-10801002, "处理失败");
        statusMessages.put(-10801003, "网络异常");
        statusMessages.put(-10801011, "等待安全校验");
        statusMessages.put(-10801021, "星云通行证登录中");

        statusMessages.put(-10801004, "没有SIM卡");
        statusMessages.put(-10801010, "需要密宝验证");
        statusMessages.put(-10801020, "需要A8密宝验证");
        statusMessages.put(-10801030, "需要安全卡验证");
        statusMessages.put(-10801040, "需要验证码验证");
        // This code and -10801025 are the two that LoginState.getRestoreErrorCode returns.
        statusMessages.put(-10801005, "没有自动登录标识");
        statusMessages.put(-10801006, "发送短信失败");
        statusMessages.put(-10801101, "需要输入手机号码");
        statusMessages.put(-10801102, "需要输入验证码");
        statusMessages.put(-10801103, "请先使用通行证登录");

        statusMessages.put(-10801099, "SDK没有初始化");
        statusMessages.put(-10801007, "请先使用本机号码登录");
        statusMessages.put(-10801008, "其他服务正在运行,请稍候重试");
        statusMessages.put(-10801104, "需要输入通行证");
        statusMessages.put(-10801009, "SIM卡所属运营商不是国内的");
        statusMessages.put(-10801012, "超时");

        statusMessages.put(-10801013, "SIM卡无效");
        statusMessages.put(-10801014, "网络运营商不是国内的");
        statusMessages.put(-10801015, "SIM卡不是国内的");
        statusMessages.put(-10801016, "无法上行短信");
        statusMessages.put(-10801017, "被取消");
        statusMessages.put(-10801603, "应用程序禁止发送短信");
        statusMessages.put(-10801303, "手机没有联网");
        statusMessages.put(-10801304, "网络连接异常，请检测您的网络是否连接正常");
        statusMessages.put(-10801305, "网络连接异常，请检测您的网络是否连接正常");
        statusMessages.put(-10801306, "网络连接异常，请检测您的网络是否连接正常");
        statusMessages.put(-10801307, "网络连接异常，请检测您的网络是否连接正常");
        statusMessages.put(-10801308, "wifi连接异常,请检测您的网络");
        statusMessages.put(-10801309, "您设置了飞行模式");
        statusMessages.put(-10801019, "已经有其他服务在运行,请稍候再试");

        statusMessages.put(-10801022, "已经存在自动登录标识");
        statusMessages.put(-10801023, "参数无效");
        statusMessages.put(-10801024, "无法读取短信内容");
        statusMessages.put(-10801025, "自动登录标识被清除");

        statusMessages.put(-10801026, "快速登录执行sessionid回调当前type未知");
        statusMessages.put(-10801027, "快速登录执行ekey回调当前type未知");
        statusMessages.put(-10801028, "快速登录执行ecard回调当前type未知");
        statusMessages.put(-10801029, "sessionid生成失败");

        statusMessages.put(-10801031, "应用不符合体验账号的要求");
        statusMessages.put(-10801032, "没有用体验账号登录");
        statusMessages.put(-10801018, "没有获取到配置信息，请检测您的网络是否连接正常");
        statusMessages.put(-10801201, "密码长度小于6位，请重新输入");
        statusMessages.put(-10801202, "密码长度大于30位，请重新输入");
        statusMessages.put(-10801203, "密码字符只能包含字母、数字，请重新输入");

        statusMessages.put(-10242221, "对不起，你的密码使用过，请使用其他密码");
        statusMessages.put(-10801205, "您输入的号码长度不对，请重新输入");
        statusMessages.put(-10801204, "首位含0为无效号码，请去掉后重新输入");
        statusMessages.put(-10801207, "输入号码中，不要包含+号和国家码");
        statusMessages.put(-10801206, "申请手机号码注册，请使用本手机号码登录注册");
    }
}
