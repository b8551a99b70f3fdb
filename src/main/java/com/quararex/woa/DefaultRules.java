package com.quararex.woa;

import java.util.Arrays;
import java.util.List;

/**
 * The intercept rules used while the server has given none: phone systems and security apps that
 * hold back outgoing SMS.
 */
public class DefaultRules {
    public static List<DeviceRule> interceptDevices = Arrays.asList(
            new DeviceRule("MI-ONE Plus", "4.*"),
            new DeviceRule("HUAWEI C8812", "*"));

    public static List<AppEntry> suspiciousApps = Arrays.asList(
            new AppEntry("com.qihoo360.mobilesafe", "360手机卫士", "*"),
            new AppEntry("com.tencent.qqpimsecure", "腾讯手机管家", "*"),
            new AppEntry("com.lbe.security", "LBE安全大师", "*"));
}
