package com.fentenix.fastpay.http;

/** HttpHelper under the name the command tasks use. */
public final class HttpSender extends HttpHelper {
}
