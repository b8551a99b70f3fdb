package com.fentenix.pay.mobile.protocol.response;

/** UserRegister's answer (33026): the new account, as UserAuth gives it. */
public class UserRegisterResponse extends UserAuthResponse {
}
