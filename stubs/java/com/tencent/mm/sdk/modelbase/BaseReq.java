// Stand-in for the WeChat SDK's request base (the WeChat SDK is not on Maven Central).
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, while the WeChat SDK's BaseReq carries a transaction field and declares abstract
 * getType and checkArgs.
 */
public abstract class BaseReq {
}
