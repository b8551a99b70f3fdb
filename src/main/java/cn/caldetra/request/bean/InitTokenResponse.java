package cn.caldetra.request.bean;

/**
 * The token reply. getContent() is null when no content came back, so it must be checked before
 * calling getToken().
 */
public class InitTokenResponse {
	private String respcode;
	private String respmsg;
	private Token content;

	public String getRespcode() {
		return respcode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public Token getContent() {
		return content;
	}

	public static class Token {
		private String token;

		public String getToken() {
			return token;
		}
	}
}
