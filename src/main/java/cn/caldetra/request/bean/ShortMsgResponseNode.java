package cn.caldetra.request.bean;

/**
 * Read-only externalRefNumber and token from an SMS reply.
 */
public class ShortMsgResponseNode {
	private String externalRefNumber;
	private String token;

	public String getExternalRefNumber() {
		return externalRefNumber;
	}

	public String getToken() {
		return token;
	}
}
