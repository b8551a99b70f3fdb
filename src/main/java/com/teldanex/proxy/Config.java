/*
 * Holds static SDK identifiers, app credentials and the order server URL, read by ActivityProxy
 * and Bridge.
 */
package com.teldanex.proxy;

public class Config {
    public static String SDK = "jfsdk";
    /**
     * Bridge adds this as sdksub only while it is non-empty.
     */
    public static String SUBSDK = "android";

    public static String APPID = "YOUR_APP_ID";
    public static String KEY = "YOUR_APP_SECRET";

    public static String TinaSDKGameID = "YOUR_GAME_ID";

    public static String RECHARGE_URL = "https://sdkadapter.example/recharge";   // the order server Bridge.pay posts to


}
