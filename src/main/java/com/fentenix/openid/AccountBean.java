/*
 * An immutable pair read back from the saved account list, built only inside this package.
 */
package com.fentenix.openid;

/** A saved account: its user name and login certificate (dc; null when the password is not kept). */
public final class AccountBean {
	private final String username, dc;

	AccountBean(String username, String dc) {
		this.username = username;
		this.dc = dc;
	}

	public String getusername() {
		return username;
	}

	public String getUserDc() {
		return dc;
	}
}
