package com.fentenix.pay.mobile.payment.request;

/** HelpInfo (protocol.request.HelpInfoRequest) under the name the service centre builds. */
public class HelpInfoRequest extends com.fentenix.pay.mobile.protocol.request.HelpInfoRequest {
}
