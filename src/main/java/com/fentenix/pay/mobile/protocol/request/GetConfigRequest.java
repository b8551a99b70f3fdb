package com.fentenix.pay.mobile.protocol.request;

/** GetConfig under the name the session task uses. */
public class GetConfigRequest extends ConfigRequest {
}
