package com.fentenix.fastpay.util;

/** NetworkUtil under the name the command tasks use. */
public final class NetworkUtils extends NetworkUtil {
}
