/*
 * Adds no body fields; the command id alone asks for the help items.
 */
package com.fentenix.pay.mobile.protocol.request;

/** HelpInfo (259): the questions and answers of the service centre. */
public class HelpInfoRequest extends BaseRequest {

	public HelpInfoRequest() {
		super(259);
	}
}
