package cn.caldetra.request.bean;

/**
 * Unlike the structured responses, content stays an unparsed string, so the caller must decode it.
 * toString prints it whole.
 */
public class GetBindPayInfoResponse2 {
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

	@Override
	public String toString() {
		return "GetBindPayInfoResponse2{" + "respcode=" + respcode + ", " + "respmsg=" + respmsg + ", " + "content=" + content + "}";
	}
}
