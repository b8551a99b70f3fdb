package com.fentenix.pay.mobile.protocol.request;

/** BegSession under the name the session task uses. */
public class SessionRequest extends BegSessionRequest {
}
