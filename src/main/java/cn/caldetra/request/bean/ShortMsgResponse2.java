package cn.caldetra.request.bean;

/**
 * The SMS reply. content stays a raw string for the caller to decode.
 */
public class ShortMsgResponse2 {
	private String respcode;
	private String respmsg;
	private String content;

	public String getRespcode() {
		return respcode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public String getContent() {
		return content;
	}
}
